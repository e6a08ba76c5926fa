/*
 * Sets up the send-side sync base for NFCeMovimentoCaixa models with the V2 transfer type
 * DTONFCeMovimentoCaixaV2. The constructor sets the service from Main, and getPath and getDescSinc
 * return the V2 route and label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeMovimentoCaixa;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfcemovimentocaixa.DTONFCeMovimentoCaixaV2;

public class SincNFCeMovimentoCaixa extends SincEnvBase<NFCeMovimentoCaixa, DTONFCeMovimentoCaixaV2, Long> {

    public SincNFCeMovimentoCaixa(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        // The service is assigned after super, so it is unset during base construction.
        this.setService(Main.getBean(ServiceNFCeMovimentoCaixa.class));
    }

    @Override
    public String getPath() {
        return "nfcemovimentocaixaV2";
    }

    @Override
    public String getDescSinc() {
        return "Movimento Caixa NFCe - V2";
    }

}
