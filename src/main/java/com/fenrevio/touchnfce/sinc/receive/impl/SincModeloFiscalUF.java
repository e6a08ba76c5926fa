/*
 * Connects ModeloFiscalUF and DTONFCeModeloUF to the SincBase receive flow. The class supplies
 * only the service, the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalUF;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalUF;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloUF;

public class SincModeloFiscalUF extends SincBase<ModeloFiscalUF, DTONFCeModeloUF, Long> {

    public SincModeloFiscalUF(SincParams params) {
        super(params);
        // This runs right after super(params), so later base calls use ServiceModeloFiscalUF.
        setService(Main.getBean(ServiceModeloFiscalUF.class));
    }

    @Override
    public String getPath() {
        return "modelofiscaluf";
    }

    @Override
    public String getDescSinc() {
        return "UF Modelo Fiscal";
    }

}
