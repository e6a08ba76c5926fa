/*
 * Ties SincBase to the Cfop model, the DTONFCeCfopV2 type and Long keys, using a ServiceCfop bean
 * looked up through Main.getBean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Cfop;
import com.fenrevio.touchnfce.service.impl.ServiceCfop;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cfop.nfce.v2.DTONFCeCfopV2;

public class SincCfop extends SincBase<Cfop, DTONFCeCfopV2, Long> {

    public SincCfop(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceCfop.class));
    }

    @Override
    public String getPath() {
        // The path ends in V2, as the DTO type does, while the label returned below stays a plain
        // "CFOP".
        return "cfopV2";
    }

    @Override
    public String getDescSinc() {
        return "CFOP";
    }
}
