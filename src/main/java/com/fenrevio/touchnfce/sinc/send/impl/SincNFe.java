/*
 * Sets up the send-side sync base with the same NFCe model as SincNFCe, but with ServiceNFe and
 * DTONFeV14. Its routes go under "nfev14" rather than "nfcev14".
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFe;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFeV14;

public class SincNFe extends SincEnvBase<NFCe, DTONFeV14, Long> {

    public SincNFe(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        this.setService(Main.getBean(ServiceNFe.class));
    }

    @Override
    public String getPath() {
        return "nfev14";
    }

    @Override
    public String getDescSinc() {
        return "NFe - V14";
    }
}
