/*
 * Sets up the send-side sync base for NFCeLogPermissaoUsuario records with
 * DTONFCeLogPermissaoUsuario. The constructor takes ServiceNFCeLogPermissaoUsuario from Main and
 * attaches it, and the overrides supply route and label.
 */
package com.fenrevio.touchnfce.sinc.send.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeLogPermissaoUsuario;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeLogPermissaoUsuario;

public class SincNFCeLogPermissaoUsuario extends SincEnvBase<NFCeLogPermissaoUsuario, DTONFCeLogPermissaoUsuario, Long> {

    public SincNFCeLogPermissaoUsuario(SincParamsSend sincParamsSend) {
        super(sincParamsSend);
        this.setService(Main.getBean(ServiceNFCeLogPermissaoUsuario.class));
    }

    @Override
    public String getPath() {
        // The route carries a "V2" suffix even though the DTO type named in the class has none.
        return "nfcelogpermissaoV2";
    }

    @Override
    public String getDescSinc() {
        return "Log Permissao Usuario";
    }


}
