/*
 * Wires ICMSSTRetidoAntInfo into the SincBase receive flow with DTONFCeICMSSTRetidoAntInfo and
 * Long keys, adding only a service lookup, a resource path and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.service.impl.ServiceICMSSTRetidoAntInfo;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.icmsstretidoantinfo.nfce.DTONFCeICMSSTRetidoAntInfo;

public class SincICMSSTRetidoAntInfo extends SincBase<ICMSSTRetidoAntInfo, DTONFCeICMSSTRetidoAntInfo, Long> {

    public SincICMSSTRetidoAntInfo(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceICMSSTRetidoAntInfo.class));
    }

    @Override
    public String getPath() {
        return "icmsstretidoantinfo";
    }

    @Override
    public String getDescSinc() {
        return "ICMS ST Retido";
    }

}
