/*
 * Sets up the send-side sync base for NFCeAfericaoPreAbastecimento records and their DTO, with
 * Long as the third type argument. The constructor asks Main for the matching service bean and
 * hands it to the base. The two overrides supply the route segment and the label for this sync.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.afericaopreabastecimento.DTONFCeAfericaoPreAbastecimento;

public class SincNFCeAfericaoPreAbastecimento extends SincEnvBase<NFCeAfericaoPreAbastecimento, DTONFCeAfericaoPreAbastecimento, Long> {

    public SincNFCeAfericaoPreAbastecimento(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        // Set after super returns, so nothing in the base constructor can see this service.
        this.setService(Main.getBean(ServiceNFCeAfericaoPreAbastecimento.class));
    }

    @Override
    public String getPath() {
        return "nfceafericaopreabastecimento";
    }

    @Override
    public String getDescSinc() {
        return "Afericao Pré Abastecimento";
    }

}
