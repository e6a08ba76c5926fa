/*
 * Plugs NFCeOpcoesTipoPagNFe into the receiving side of the sync; SincBase is typed with the
 * entity, DTONFCeOpcoesTipoPagNFe and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeOpcoesTipoPagNFe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoesTipoPagNFe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfceopcoes.nfce.DTONFCeOpcoesTipoPagNFe;

public class SincNFCeOpcoesTipoPagNFe extends SincBase<NFCeOpcoesTipoPagNFe, DTONFCeOpcoesTipoPagNFe, Long> {

    public SincNFCeOpcoesTipoPagNFe(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNFCeOpcoesTipoPagNFe.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "nfceopcoestipopagnfe";
    }

    @Override
    public String getDescSinc() {
        // Readable label, kept apart from the lowercase path key.
        return "Opcoes NFCe - Tipos Pagamento NFe";
    }
}
