/*
 * Receives ModeloFiscal records through SincBase, converting from DTONFCeModelo with Long keys;
 * besides the service, path and label, it overrides beforeSave, which hands each record straight
 * to the base hook.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscal;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModelo;

public class SincModeloFiscal extends SincBase<ModeloFiscal, DTONFCeModelo, Long> {

    public SincModeloFiscal(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceModeloFiscal.class));
    }

    @Override
    public String getPath() {
        return "modelofiscal";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Fiscal";
    }

    @Override
    public void beforeSave(ModeloFiscal data) {
        super.beforeSave(data);
    }

}
