/*
 * Plugs NFCeOpcoesGrupoCanc into the receiving side of the sync; SincBase is typed with the
 * entity, DTONFCeOpcoesGrupoCanc and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoCanc;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesGrupoCanc;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesGrupoCanc;

public class SincNFCeOpcoesGrupoCanc extends SincBase<NFCeOpcoesGrupoCanc, DTONFCeOpcoesGrupoCanc, Long> {

    public SincNFCeOpcoesGrupoCanc(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNFCeOpcoesGrupoCanc.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "nfceopcoesgrupocanc";
    }

    @Override
    public String getDescSinc() {
        // Label follows the "Opcoes NFCe - " prefix shared by the sibling option syncs.
        return "Opcoes NFCe - Grupos Cancelamento";
    }
}
