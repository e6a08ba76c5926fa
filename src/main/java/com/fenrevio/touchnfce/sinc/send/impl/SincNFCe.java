/*
 * Sets up the send-side sync base for NFCe models with DTONFCeV14. The constructor pulls
 * ServiceNFCe from Main, and the overrides return the route segment "nfcev14" and its label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFCeV14;

public class SincNFCe extends SincEnvBase<NFCe, DTONFCeV14, Long> {

    public SincNFCe(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        // Service lookup happens after super, never inside the base constructor.
        this.setService(Main.getBean(ServiceNFCe.class));
    }

    @Override
    public String getPath() {
        return "nfcev14";
    }

    @Override
    public String getDescSinc() {
        return "NFCe - V14";
    }

}
