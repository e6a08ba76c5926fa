/*
 * Sets up the send-side sync base for NFCeControleCaixa records with DTONFCeControleCaixa. The
 * constructor fetches ServiceNFCeControleCaixa from Main and attaches it. getPath and getDescSinc
 * give the route segment and the human label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfcecontrolecaixa.DTONFCeControleCaixa;

public class SincNFCeControleCaixa extends SincEnvBase<NFCeControleCaixa, DTONFCeControleCaixa, Long> {

    public SincNFCeControleCaixa(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        // Only after super completes is the service attached.
        this.setService(Main.getBean(ServiceNFCeControleCaixa.class));
    }

    @Override
    public String getPath() {
        return "nfcecontrolecaixa";
    }

    @Override
    public String getDescSinc() {
        return "Controle Caixa NFCe";
    }

}
