/*
 * Ties SincBase to the CNAE model, the DTONFCeCNAE type and Long keys. The constructor sets a
 * ServiceCnae bean from Main.getBean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CNAE;
import com.fenrevio.touchnfce.service.impl.ServiceCnae;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cnae.nfce.DTONFCeCNAE;

public class SincCnae extends SincBase<CNAE, DTONFCeCNAE, Long> {

    public SincCnae(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceCnae.class));
    }

    @Override
    public String getPath() {
        // Both the path and the label below use lower-case forms, while the model and DTO names
        // are in capitals.
        return "cnae";
    }

    @Override
    public String getDescSinc() {
        return "Cnae";
    }
}
