/*
 * Ties SincBase to the ClienteNFCe model, the DTONFCeClienteNFCe type and Long keys. The
 * constructor sets a ServiceClienteNFCe bean, and the overrides return "clientenfce" and "Cliente
 * NFCe".
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClienteNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceClienteNFCe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cliente.nfce.DTONFCeClienteNFCe;

public class SincClienteNFCe extends SincBase<ClienteNFCe, DTONFCeClienteNFCe, Long> {

    public SincClienteNFCe(SincParams params) {
        super(params);
        // This runs after super(params), which Java requires to come first.
        setService(Main.getBean(ServiceClienteNFCe.class));
    }

    @Override
    public String getPath() {
        return "clientenfce";
    }

    @Override
    public String getDescSinc() {
        return "Cliente NFCe";
    }
}
