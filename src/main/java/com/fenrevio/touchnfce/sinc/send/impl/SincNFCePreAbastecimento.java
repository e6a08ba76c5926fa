/*
 * Sets up the send-side sync base for NFCePreAbastecimento records with DTONFCePreAbastecimentoV2.
 * The constructor sets the matching service from Main. getPath returns the V2 route and
 * getDescSinc its label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePreAbastecimento;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfcepreabastecimento.v2.DTONFCePreAbastecimentoV2;

public class SincNFCePreAbastecimento extends SincEnvBase<NFCePreAbastecimento, DTONFCePreAbastecimentoV2, Long> {

    public SincNFCePreAbastecimento(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        // This is attached only after super has run.
        this.setService(Main.getBean(ServiceNFCePreAbastecimento.class));
    }

    @Override
    public String getPath() {
        return "nfcepreabastecimentoV2";
    }

    @Override
    public String getDescSinc() {
        return "Pre Abastecimento NFCe";
    }
}
