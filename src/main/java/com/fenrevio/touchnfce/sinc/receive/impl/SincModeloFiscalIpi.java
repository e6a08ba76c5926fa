/*
 * Connects ModeloFiscalIpi and DTONFCeModeloFiscalIPI to the SincBase receive flow. Apart from the
 * service, path and label below, all behavior is inherited.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalIpi;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalIpi;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscalipi.nfce.DTONFCeModeloFiscalIPI;

public class SincModeloFiscalIpi extends SincBase<ModeloFiscalIpi, DTONFCeModeloFiscalIPI, Long> {

    public SincModeloFiscalIpi(SincParams params) {
        super(params);
        // This is set right after super(params), so later base calls work against
        // ServiceModeloFiscalIpi.
        setService(Main.getBean(ServiceModeloFiscalIpi.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalipi";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Fiscal Ipi";
    }

}
