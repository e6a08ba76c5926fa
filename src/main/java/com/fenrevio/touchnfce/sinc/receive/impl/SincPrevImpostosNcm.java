/*
 * Adapts SincBase to PrevImpostosNCM records received as DTONFCePrevImpostosNcm, and supplies a
 * service from Main, the path previmpostosncm and a display label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.PrevImpostosNCM;
import com.fenrevio.touchnfce.service.impl.ServicePrevImpostosNcm;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.previmpostosncm.nfce.DTONFCePrevImpostosNcm;

public class SincPrevImpostosNcm extends SincBase<PrevImpostosNCM, DTONFCePrevImpostosNcm, Long> {

    public SincPrevImpostosNcm(SincParams params) {
        super(params);
        setService(Main.getBean(ServicePrevImpostosNcm.class));
    }

    @Override
    public String getPath() {
        // This class keeps SincBase's own web service method names and URL builders, since it
        // overrides none of them, unlike the product sync classes.
        return "previmpostosncm";
    }

    @Override
    public String getDescSinc() {
        return "Previsão Impostos NCM";
    }

}
