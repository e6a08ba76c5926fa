/*
 * Receives BandeiraTEF records through SincBase, typed by DTONFCEBandeiraTEF and a Long key, with
 * the service bean, endpoint path and label supplied here.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.BandeiraTEF;
import com.fenrevio.touchnfce.service.impl.ServiceBandeiraTEF;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.bandeiratef.nfce.DTONFCEBandeiraTEF;

public class SincBandeiraTEF extends SincBase<BandeiraTEF, DTONFCEBandeiraTEF, Long> {

    public SincBandeiraTEF(SincParams params) {
        super(params);
        // Main provides the bean, which is installed only after super(params) returns.
        this.setService(Main.getBean(ServiceBandeiraTEF.class));
    }

    @Override
    public String getPath() {
        return "bandeiratef";
    }

    @Override
    public String getDescSinc() {
        return "Bandeira TEF";
    }
}
