package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.GrupoEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceGrupoEmpresa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.grupoempresa.nfce.DTONFCeGrupoEmpresa;

public class SincGrupoEmpresa extends SincBase<GrupoEmpresa, DTONFCeGrupoEmpresa, Long> {

    public SincGrupoEmpresa(SincParams params) {
        super(params);
        // Service for GrupoEmpresa, set once in the constructor.
        setService(Main.getBean(ServiceGrupoEmpresa.class));
    }

    @Override
    public String getPath() {
        // Endpoint segment; must stay equal to the server path.
        return "grupoempresa";
    }

    @Override
    public String getDescSinc() {
        return "Grupo Empresas";
    }

}
