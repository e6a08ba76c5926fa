/*
 * Connects ModeloFiscalPisCofins and DTONFCeModeloFiscalPisCofins to SincBase. The class supplies
 * the service, the path and the label, and leaves every other step to the base class.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalPisCofins;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalPisCofins;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscalpiscofins.nfce.DTONFCeModeloFiscalPisCofins;

public class SincModeloFiscalPisCofins extends SincBase<ModeloFiscalPisCofins, DTONFCeModeloFiscalPisCofins, Long> {

    public SincModeloFiscalPisCofins(SincParams params) {
        super(params);
        // The service is assigned once, after super(params), and no other member here changes it.
        setService(Main.getBean(ServiceModeloFiscalPisCofins.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalpiscofins";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Fiscal Pis Cofins";
    }

}
