/*
 * Ties SincBase to the CondicoesPagamento model, the DTONFCeCondicoesPagamentoV2 type and Long
 * keys. The constructor passes the params up and sets a ServiceCondicoesPagamento bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceCondicoesPagamento;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.condicoespagamento.nfce.DTONFCeCondicoesPagamentoV2;

public class SincCondicoesPagamento extends SincBase<CondicoesPagamento, DTONFCeCondicoesPagamentoV2, Long> {

    public SincCondicoesPagamento(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceCondicoesPagamento.class));
    }

    @Override
    public String getPath() {
        // The path and the label both carry V2, as the DTO does, although the model and service
        // names have no suffix.
        return "condicoespagamentoV2";
    }

    @Override
    public String getDescSinc() {
        return "Condições Pagamento-V2";
    }
}
