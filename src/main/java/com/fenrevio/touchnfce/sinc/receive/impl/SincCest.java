/*
 * Ties SincBase to the Cest model, the DTONFCeCest type and Long keys. The constructor passes the
 * params up and sets a ServiceCest bean, and the two overrides return the path "cest" and the
 * label "CEST".
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Cest;
import com.fenrevio.touchnfce.service.impl.ServiceCest;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cest.nfce.DTONFCeCest;

public class SincCest extends SincBase<Cest, DTONFCeCest, Long> {

    public SincCest(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceCest.class));
    }

    @Override
    public String getPath() {
        return "cest";
    }

    @Override
    public String getDescSinc() {
        return "CEST";
    }
}
