/*
 * Hooks IntermediadorComercial into SincBase with DTONFCeIntermediadorComercial as the transfer
 * type and Long keys; the subclass only looks up its service bean and names the resource path and
 * the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.IntermediadorComercial;
import com.fenrevio.touchnfce.service.impl.ServiceIntermediadorComercial;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.intermediadorcomercial.nfce.DTONFCeIntermediadorComercial;

public class SincIntermediadorComercial extends SincBase<IntermediadorComercial, DTONFCeIntermediadorComercial, Long> {
    
    public SincIntermediadorComercial(SincParams params) {
        super(params);
        // The lookup goes through Main.getBean, so the service must be registered there when this
        // handler is built.
        setService(Main.getBean(ServiceIntermediadorComercial.class));
    }

    @Override
    public String getPath() {
        return "intermediadorcomercial";
    }

    @Override
    public String getDescSinc() {
        return "Intermediador Comercial";
    }

}
