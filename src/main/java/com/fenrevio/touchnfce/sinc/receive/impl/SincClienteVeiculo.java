/*
 * Ties SincBase to the ClienteVeiculo model, the DTONFCeClienteVeiculo type and Long keys. The
 * constructor passes the params up and then sets a ServiceClienteVeiculo bean, and the overrides
 * return "clienteveiculo" and "Cliente Veiculo".
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClienteVeiculo;
import com.fenrevio.touchnfce.service.impl.ServiceClienteVeiculo;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cliente.nfce.DTONFCeClienteVeiculo;

public class SincClienteVeiculo extends SincBase<ClienteVeiculo, DTONFCeClienteVeiculo, Long> {

    public SincClienteVeiculo(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClienteVeiculo.class));
    }

    @Override
    public String getPath() {
        return "clienteveiculo";
    }

    @Override
    public String getDescSinc() {
        return "Cliente Veiculo";
    }
}
