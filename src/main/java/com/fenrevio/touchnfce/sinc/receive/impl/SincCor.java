/*
 * Plugs Cor into the shared SincBase receive flow, using the DTONFCeCor transfer type and a Long
 * key; the constructor fetches the ServiceCor bean, and the overrides give the resource path and
 * the display label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Cor;
import com.fenrevio.touchnfce.service.impl.ServiceCor;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cor.nfce.DTONFCeCor;

public class SincCor extends SincBase<Cor, DTONFCeCor, Long>{

    public SincCor(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceCor.class));
    }

    @Override
    public String getPath() {
        return "cor";
    }

    @Override
    public String getDescSinc() {
        return "Cores/Grades";
    }

}
