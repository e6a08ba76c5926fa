/*
 * Plugs Ncm into the receiving side of the sync; SincBase is typed with the entity, DTONFCeNcm and
 * a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.service.impl.ServiceNcm;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.ncm.nfce.DTONFCeNcm;

public class SincNcm extends SincBase<Ncm, DTONFCeNcm, Long> {

    public SincNcm(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceNcm.class));
    }

    @Override
    public String getPath() {
        // Fixed lowercase key for this sync.
        return "ncm";
    }

    @Override
    public String getDescSinc() {
        return "NCM";
    }
}
