/*
 * Connects ModeloFiscalNCM and DTONFCeModeloFiscalNcm to SincBase. The class supplies the service,
 * the lowercase path and a label, and inherits all other steps.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalNCM;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalNCM;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloFiscalNcm;

public class SincModeloFiscalNCM extends SincBase<ModeloFiscalNCM, DTONFCeModeloFiscalNcm, Long> {

    public SincModeloFiscalNCM(SincParams params) {
        super(params);
        // The service is assigned once, after super(params), and no other member of this class
        // changes it.
        setService(Main.getBean(ServiceModeloFiscalNCM.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalncm";
    }

    @Override
    public String getDescSinc() {
        return "NCM Modelo Fiscal";
    }


}
