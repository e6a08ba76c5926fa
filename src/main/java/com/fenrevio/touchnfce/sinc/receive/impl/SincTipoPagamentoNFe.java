/*
 * Receives TipoPagamentoNFe records via SincBase, using the V2 DTO DTONFCeTipoPagamentoNFeV2 and
 * the segment "tipopagamentonfev2". The entity class itself carries no V2 suffix.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceTipoPagamentoNFe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipopagamentonfe.nfce.DTONFCeTipoPagamentoNFeV2;

public class SincTipoPagamentoNFe extends SincBase<TipoPagamentoNFe, DTONFCeTipoPagamentoNFeV2, Long> {

    public SincTipoPagamentoNFe(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoPagamentoNFe.class));
    }

    @Override
    public String getPath() {
        return "tipopagamentonfev2";
    }

    @Override
    public String getDescSinc() {
        // The label keeps the "V2" suffix, matching the path and DTO version.
        return "Tipo Pagamento NFe V2";
    }

}
