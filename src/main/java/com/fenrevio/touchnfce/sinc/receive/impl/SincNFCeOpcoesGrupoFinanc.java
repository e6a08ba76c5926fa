/*
 * Plugs NFCeOpcoesGrupoFinanc into the receiving side of the sync; SincBase is typed with the
 * entity, DTONFCeOpcoesGrupoFinanc and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoFinanc;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesGrupoFinanc;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesGrupoFinanc;

public class SincNFCeOpcoesGrupoFinanc extends SincBase<NFCeOpcoesGrupoFinanc, DTONFCeOpcoesGrupoFinanc, Long> {

    public SincNFCeOpcoesGrupoFinanc(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNFCeOpcoesGrupoFinanc.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "nfceopcoesgrupofinanc";
    }

    @Override
    public String getDescSinc() {
        // Readable label, kept apart from the lowercase path key.
        return "Opcoes NFCe - Grupos Financeiro";
    }
}
