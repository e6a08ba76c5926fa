/*
 * Connects IncidenciaIcms to SincBase with DTONFCeIncidenciaIcms and Long keys; the constructor
 * sets ServiceIncidenciaIcms, and the overrides give the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.IncidenciaIcms;
import com.fenrevio.touchnfce.service.impl.ServiceIncidenciaIcms;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.incidenciaicms.nfce.DTONFCeIncidenciaIcms;

public class SincIncidenciaIcms extends SincBase<IncidenciaIcms, DTONFCeIncidenciaIcms, Long> {

    public SincIncidenciaIcms(SincParams params) {
        super(params);
        // The bean is fetched per instance from Main.getBean, after the base constructor has taken
        // the params.
        setService(Main.getBean(ServiceIncidenciaIcms.class));
    }

    @Override
    public String getPath() {
        return "incidenciaicms";
    }

    @Override
    public String getDescSinc() {
        return "Incidencia ICMS";
    }

}
