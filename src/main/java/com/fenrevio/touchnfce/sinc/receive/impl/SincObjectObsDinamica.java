/*
 * Plugs ObjectObsDinamica into the receiving side of the sync; SincBase is typed with the entity,
 * DTONFCeObjectObsDinamica and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ObjectObsDinamica;
import com.fenrevio.touchnfce.service.impl.ServiceObjectObsDinamica;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.objectobsdinamica.nfce.DTONFCeObjectObsDinamica;

public class SincObjectObsDinamica extends SincBase<ObjectObsDinamica, DTONFCeObjectObsDinamica, Long> {

    public SincObjectObsDinamica(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceObjectObsDinamica.class));
    }

    @Override
    public String getPath() {
        // Fixed key, the entity name in lowercase.
        return "objectobsdinamica";
    }

    @Override
    public String getDescSinc() {
        // Readable label for this sync.
        return "Observacoes Dinamicas";
    }
}
