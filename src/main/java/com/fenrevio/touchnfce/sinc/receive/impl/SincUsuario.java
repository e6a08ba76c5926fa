/*
 * Receives Usuario records through SincBase from the "usuarioV2" segment. It overrides the
 * beforeSave hook to link each user's login back to that user.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.service.impl.ServiceUsuario;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.usuario.nfce.v2.DTONFCeUsuarioV2;

public class SincUsuario extends SincBase<Usuario, DTONFCeUsuarioV2, Long> {

    public SincUsuario(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceUsuario.class));
    }

    @Override
    public void beforeSave(Usuario data) {
        data.getLogin().setUsuario(data);
    }

    @Override
    public String getPath() {
        return "usuarioV2";
    }

    @Override
    public String getDescSinc() {
        return "Usuário";
    }

}
