/*
 * Ties SincBase to the UnidadeFatCliente model, the DTONFCeUnidadeFatClienteV2 type and Long keys.
 * The constructor sets a ServiceUnidadeFatCliente bean, even though the class name orders the
 * words as ClienteUnidadeFat.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cliente.nfce.v2.DTONFCeUnidadeFatClienteV2;

public class SincClienteUnidadeFat extends SincBase<UnidadeFatCliente, DTONFCeUnidadeFatClienteV2, Long> {

    public SincClienteUnidadeFat(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceUnidadeFatCliente.class));
    }

    @Override
    public String getPath() {
        // The V2 suffix on the path matches the V2 DTO type.
        return "clienteunidadefatV2";
    }

    @Override
    public String getDescSinc() {
        return "Cliente  - Unidades de Faturamento - V2";
    }
}
