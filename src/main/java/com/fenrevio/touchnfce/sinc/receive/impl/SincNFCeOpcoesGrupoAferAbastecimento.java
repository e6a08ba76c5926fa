/*
 * Plugs NFCeOpcoesGrupoAfericaoAbast into the receiving side of the sync, binding its service, a
 * fixed path key and a readable label onto SincBase with a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoAfericaoAbast;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesGrupoAferAbast;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesGrupoAfericaoAbast;

public class SincNFCeOpcoesGrupoAferAbastecimento extends SincBase<NFCeOpcoesGrupoAfericaoAbast, DTONFCeOpcoesGrupoAfericaoAbast, Long> {

    public SincNFCeOpcoesGrupoAferAbastecimento(SincParams params) {
        super(params);
        // The super call must come first in a Java constructor, so the service is set only after
        // SincBase holds params.
        setService(Main.getBean(ServiceNFCeOpcoesGrupoAferAbast.class));
    }

    @Override
    public String getPath() {
        // The key runs the words together in lowercase, unlike the spaced label below.
        return "nfceopcoesgrupoaferabastecimento";
    }

    @Override
    public String getDescSinc() {
        return "Opcoes NFCe - Grupos Afericao Abastecimento";
    }
}
