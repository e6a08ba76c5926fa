/*
 * Plugs IncidenciaIpi into the SincBase receive flow using DTONFCeIncidenciaIpi and Long keys, and
 * supplies only the ServiceIncidenciaIpi bean, a resource path and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.IncidenciaIpi;
import com.fenrevio.touchnfce.service.impl.ServiceIncidenciaIpi;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.incidenciaipi.nfce.DTONFCeIncidenciaIpi;

public class SincIncidenciaIpi extends SincBase<IncidenciaIpi, DTONFCeIncidenciaIpi, Long> {

    public SincIncidenciaIpi(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceIncidenciaIpi.class));
    }

    @Override
    public String getPath() {
        return "incidenciaipi";
    }

    @Override
    public String getDescSinc() {
        return "Incidencia Ipi";
    }

}
