/*
 * Connects NFCeOpcoes to SincBase through the DTONFCeOpcoesV17 transfer type. The class sets the
 * service, the path and the label, and lowers getRegPerTime to 1.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoes;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.v17.DTONFCeOpcoesV17;

public class SincNFCeOpcoes extends SincBase<NFCeOpcoes, DTONFCeOpcoesV17, Long> {

    public SincNFCeOpcoes(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceNFCeOpcoes.class));
    }

    @Override
    protected long getRegPerTime() {
        // This returns 1 in place of the base value, the smallest positive figure, for this sync
        // only.
        return 1;
    }

    @Override
    public String getPath() {
        return "nfceopcoesV17";
    }

    @Override
    public String getDescSinc() {
        return "Opcoes NFCe - V17";
    }

}
