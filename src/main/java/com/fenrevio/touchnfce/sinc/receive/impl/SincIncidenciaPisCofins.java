/*
 * Receives IncidenciaPisCofins records via SincBase with DTONFCeIncidenciaPisCofins and Long keys;
 * the constructor fetches the matching service bean, and the overrides name the path and the
 * label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.IncidenciaPisCofins;
import com.fenrevio.touchnfce.service.impl.ServiceIncidenciaPisCofins;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.incidenciapiscofins.nfce.DTONFCeIncidenciaPisCofins;

public class SincIncidenciaPisCofins extends SincBase<IncidenciaPisCofins, DTONFCeIncidenciaPisCofins, Long> {

    public SincIncidenciaPisCofins(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceIncidenciaPisCofins.class));
    }

    @Override
    public String getPath() {
        return "incidenciapiscofins";
    }

    @Override
    public String getDescSinc() {
        return "Incidencia Pis/Cofins";
    }

}
