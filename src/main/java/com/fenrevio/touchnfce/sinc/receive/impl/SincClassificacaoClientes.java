/*
 * Ties SincBase to the ClassificacaoClientes model, the DTONFCeClassificacaoClientes type and Long
 * keys. The constructor passes the params up and sets a ServiceClassificacaoClientes bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClassificacaoClientes;
import com.fenrevio.touchnfce.service.impl.ServiceClassificacaoClientes;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.classificacaoclientes.nfce.DTONFCeClassificacaoClientes;

public class SincClassificacaoClientes extends SincBase<ClassificacaoClientes, DTONFCeClassificacaoClientes, Long> {

    public SincClassificacaoClientes(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClassificacaoClientes.class));
    }

    @Override
    public String getPath() {
        // The path is the entity name in lower case, and getDescSinc gives the same words spaced
        // and capitalised.
        return "classificacaoclientes";
    }

    @Override
    public String getDescSinc() {
        return "Classificacao Clientes";
    }
}
