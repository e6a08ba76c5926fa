/*
 * Receives IncidenciaCbsIbs records through SincBase, converting from DTONFCeIncidenciaCbsIbs with
 * Long keys; the subclass supplies only the service bean, the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceIncidenciaCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.incidenciacbsibs.nfce.DTONFCeIncidenciaCbsIbs;

public class SincIncidenciaCbsIbs extends SincBase<IncidenciaCbsIbs, DTONFCeIncidenciaCbsIbs, Long> {

    public SincIncidenciaCbsIbs(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceIncidenciaCbsIbs.class));
    }

    @Override
    public String getPath() {
        return "incidenciacbsibs";
    }

    @Override
    public String getDescSinc() {
        return "Incidencia CBS IBS";
    }

}
