/*
 * Connects ModeloDocFiscal to SincBase with DTONFCeModeloDocFiscal and Long keys; its constructor
 * sets ServiceModeloDocFiscal, and its overrides name the resource path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.service.impl.ServiceModeloDocFiscal;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelodocfiscal.nfce.DTONFCeModeloDocFiscal;

public class SincModeloDocFiscal extends SincBase<ModeloDocFiscal, DTONFCeModeloDocFiscal, Long> {

    public SincModeloDocFiscal(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceModeloDocFiscal.class));
    }

    @Override
    public String getPath() {
        return "modelodocfiscal";
    }

    @Override
    public String getDescSinc() {
        return "Modelo Documento Fiscal";
    }

}
