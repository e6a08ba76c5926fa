/*
 * Ties SincBase to the Cliente model, the DTONFCeClienteV4 type and Long keys, with a
 * ServiceCliente bean. It is the only file here that overrides beforeSave, where it links nested
 * records back to their client.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.service.impl.ServiceCliente;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cliente.nfce.v4.DTONFCeClienteV4;

public class SincCliente extends SincBase<Cliente, DTONFCeClienteV4, Long> {

    public SincCliente(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceCliente.class));
    }

    @Override
    public void beforeSave(Cliente data) {
        if (data.getFaturamento() != null) {
            data.getFaturamento().setCliente(data);
        }
        if (data.getFichaFinanceira() != null) {
            data.getFichaFinanceira().setCliente(data);
        }
        if (data.getFinanceiro() != null) {
            data.getFinanceiro().setCliente(data);
        }
    }

    @Override
    public String getPath() {
        return "clienteV4";
    }

    @Override
    public String getDescSinc() {
        return "Cliente-V4";
    }
}
