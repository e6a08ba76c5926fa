/*
 * Receives TipoEmpresa records via SincBase, mapping them from DTONFCeTipoEmpresa with Long keys
 * and a ServiceTipoEmpresa bean taken from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmpresa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipoempresa.nfce.DTONFCeTipoEmpresa;

public class SincTipoEmpresa extends SincBase<TipoEmpresa, DTONFCeTipoEmpresa, Long> {

    /**
     * The bean lookup happens once per instance, right after the base constructor.
     */
    public SincTipoEmpresa(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoEmpresa.class));
    }

    @Override
    public String getPath() {
        return "tipoempresa";
    }

    @Override
    public String getDescSinc() {
        return "Tipo Empresa";
    }

}
