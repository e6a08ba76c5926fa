/*
 * Connects ModeloFiscalObsContrib and DTONFCeModeloFiscalObsContrib to the SincBase receive flow.
 * The class supplies a service, a path and a label, and inherits everything else unchanged.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalObsContrib;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalObsContrib;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloFiscalObsContrib;

public class SincModeloFiscalOBSContrib extends SincBase<ModeloFiscalObsContrib, DTONFCeModeloFiscalObsContrib, Long> {

    public SincModeloFiscalOBSContrib(SincParams params) {
        super(params);
        // The service is assigned once, after super(params), and no other method here replaces it.
        setService(Main.getBean(ServiceModeloFiscalObsContrib.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalobscontrib";
    }

    @Override
    public String getDescSinc() {
        return "Observacoes Modelo Fiscal Contribuinte";
    }

}
