/*
 * Receives UsuarioEmpresa records via SincBase, mapping them from DTONFCeUsuarioEmpresaGrupoV2
 * with Long keys and the ServiceUsuarioEmpresa bean from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.UsuarioEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceUsuarioEmpresa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.usuario.nfce.v2.DTONFCeUsuarioEmpresaGrupoV2;

public class SincUsuarioEmpresa extends SincBase<UsuarioEmpresa, DTONFCeUsuarioEmpresaGrupoV2, Long> {

    public SincUsuarioEmpresa(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceUsuarioEmpresa.class));
    }

    @Override
    public String getPath() {
        // The segment ends in a capital V2, like the user receiver's path.
        return "usuarioempresaV2";
    }

    @Override
    public String getDescSinc() {
        return "Usuario - Empresas";
    }

}
