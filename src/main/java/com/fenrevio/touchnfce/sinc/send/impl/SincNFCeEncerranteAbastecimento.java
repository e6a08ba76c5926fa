/*
 * Sets up the send-side sync base for NFCeEncerranteAbastecimento models, paired with the V2 DTO
 * DTONFCeEncerrantesAbastecimentoV2. The constructor attaches the service bean taken from Main,
 * and the overrides return the route and the label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfceencerranteabastecimento.nfce.v2.DTONFCeEncerrantesAbastecimentoV2;

public class SincNFCeEncerranteAbastecimento extends SincEnvBase<NFCeEncerranteAbastecimento, DTONFCeEncerrantesAbastecimentoV2, Long> {

    public SincNFCeEncerranteAbastecimento(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        this.setService(Main.getBean(ServiceNFCeEncerranteAbastecimento.class));
    }

    @Override
    public String getPath() {
        // The route ends in "V2", matching the V2 transfer type in the class's type arguments. The
        // entity type itself has no version suffix.
        return "nfceencerranteabastecimentoV2";
    }

    @Override
    public String getDescSinc() {
        return "Encerrante Abastecimento NFCe";
    }
}
