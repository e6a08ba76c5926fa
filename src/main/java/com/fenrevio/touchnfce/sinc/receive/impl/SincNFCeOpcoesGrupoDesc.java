/*
 * Plugs NFCeOpcoesGrupoDesc into the receiving side of the sync; SincBase is typed with the
 * entity, DTONFCeOpcoesGrupoDesc and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesGrupoDesc;

public class SincNFCeOpcoesGrupoDesc extends SincBase<NFCeOpcoesGrupoDesc, DTONFCeOpcoesGrupoDesc, Long> {

    public SincNFCeOpcoesGrupoDesc(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNFCeOpcoesGrupoDesc.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "nfceopcoesgrupodesc";
    }

    @Override
    public String getDescSinc() {
        // Readable label, kept apart from the lowercase path key.
        return "Opcoes NFCe - Grupos Desconto";
    }
}
