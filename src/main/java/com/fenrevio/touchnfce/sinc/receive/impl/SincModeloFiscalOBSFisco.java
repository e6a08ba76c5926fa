/*
 * Connects ModeloFiscalObsFisco and DTONFCeModeloFiscalObsFisco to the SincBase receive flow. Only
 * the service, the path and the label are defined here.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalObsFisco;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalObsFisco;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloFiscalObsFisco;

public class SincModeloFiscalOBSFisco extends SincBase<ModeloFiscalObsFisco, DTONFCeModeloFiscalObsFisco, Long> {

    public SincModeloFiscalOBSFisco(SincParams params) {
        super(params);
        // This runs right after super(params), so later base calls use
        // ServiceModeloFiscalObsFisco.
        setService(Main.getBean(ServiceModeloFiscalObsFisco.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalobsfisco";
    }

    @Override
    public String getDescSinc() {
        return "Obs Modelo Fiscal Fisco";
    }

}
