/*
 * Connects ModeloFiscalIcms to SincBase through the DTONFCeModeloFiscalIcmsV2 transfer type. Only
 * the service, the path and the label are set here.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalIcms;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalIcms;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscalicms.nfce.v2.DTONFCeModeloFiscalIcmsV2;

public class SincModeloFiscalIcms extends SincBase<ModeloFiscalIcms, DTONFCeModeloFiscalIcmsV2, Long> {

    public SincModeloFiscalIcms(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceModeloFiscalIcms.class));
    }

    @Override
    public String getPath() {
        // The path ends in V2, matching the transfer type, while the label returned below does not
        // carry the suffix.
        return "modelofiscalicmsV2";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Fiscal Icms";
    }

}
