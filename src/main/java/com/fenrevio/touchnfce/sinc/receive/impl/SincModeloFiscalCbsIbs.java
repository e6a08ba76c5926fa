/*
 * Connects ModeloFiscalCbsIbs to SincBase with the DTONFCeModeloFiscalCbsIbsV2 transfer type. It
 * sets the service and a path, and inherits all other behavior from SincBase.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscalcbsibs.nfce.DTONFCeModeloFiscalCbsIbsV2;

public class SincModeloFiscalCbsIbs extends SincBase<ModeloFiscalCbsIbs, DTONFCeModeloFiscalCbsIbsV2, Long> {

    public SincModeloFiscalCbsIbs(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceModeloFiscalCbsIbs.class));
    }

    @Override
    public String getPath() {
        // The path keeps its mixed case and V2 suffix exactly as typed, and the DTO type above
        // carries the same suffix.
        return "modelofiscalcbsibsV2";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Fiscal CBS IBS - V2";
    }
}
