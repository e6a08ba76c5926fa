/*
 * Receives RepresentanteEmpresa records via SincBase, pairing the model with
 * DTONFCeRepresentanteEmpresa and Long as the third type argument. It takes its DTO from the same
 * package as SincRepresentante but has its own service, path and label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.RepresentanteEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceRepresentanteEmpresa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.representante.nfce.DTONFCeRepresentanteEmpresa;

public class SincRepresentanteEmpresa extends SincBase<RepresentanteEmpresa, DTONFCeRepresentanteEmpresa, Long> {

    /**
     * The service comes from Main.getBean after super(params) runs.
     */
    public SincRepresentanteEmpresa(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceRepresentanteEmpresa.class));
    }

    @Override
    public String getPath() {
        return "representanteempresa";
    }

    @Override
    public String getDescSinc(){
        return "Representante - Empresas";
    }
}
