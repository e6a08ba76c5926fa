/*
 * Connects ModeloFiscalEmpresa and DTONFCeModeloEmpresa to the SincBase receive flow. The class
 * only sets the service, the path and the label; the rest comes from the base class.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalEmpresa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloEmpresa;

public class SincModeloFiscalEmpresa extends SincBase<ModeloFiscalEmpresa, DTONFCeModeloEmpresa, Long> {

    public SincModeloFiscalEmpresa(SincParams params) {
        super(params);
        // The service is assigned once, after super(params), and no other method here replaces it.
        setService(Main.getBean(ServiceModeloFiscalEmpresa.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalempresa";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Fiscal Empresa";
    }

}
