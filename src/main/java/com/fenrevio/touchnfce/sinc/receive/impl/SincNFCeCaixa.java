/*
 * Connects NFCeCaixa and DTONFCeCaixaV2 to the SincBase receive flow. The class supplies the
 * service, the V2 path and a label, and inherits everything else.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeCaixa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfcecaixa.nfce.v2.DTONFCeCaixaV2;

public class SincNFCeCaixa extends SincBase<NFCeCaixa, DTONFCeCaixaV2, Long> {

    public SincNFCeCaixa(SincParams params) {
        super(params);
        // Later base calls on this instance use ServiceNFCeCaixa.
        setService(Main.getBean(ServiceNFCeCaixa.class));
    }

    @Override
    public String getPath() {
        return "nfcecaixaV2";
    }

    @Override
    public String getDescSinc() {
        return "Caixas/Atendimento";
    }

}
