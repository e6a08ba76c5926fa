/*
 * Plugs NFCeOpcoesGrupoOpBomba into the receiving side of the sync; SincBase is typed with the
 * entity, DTONFCeOpcoesGrupoOpBomba and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoOpBomba;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesGrupoOpBomba;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesGrupoOpBomba;

public class SincNFCeOpcoesGrupoOpBomba extends SincBase<NFCeOpcoesGrupoOpBomba, DTONFCeOpcoesGrupoOpBomba, Long> {

    public SincNFCeOpcoesGrupoOpBomba(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNFCeOpcoesGrupoOpBomba.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync, matching the entity name in lowercase.
        return "nfceopcoesgrupoopbomba";
    }

    @Override
    public String getDescSinc() {
        // Readable label for this sync.
        return "Opcoes NFCe - Grupos Operacao Bomba";
    }
}
