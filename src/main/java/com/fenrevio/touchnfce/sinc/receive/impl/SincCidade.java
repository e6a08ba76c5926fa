/*
 * Ties SincBase to the Cidade model, the DTONFCeCidade type and Long keys. The constructor passes
 * the params up and then sets a ServiceCidade bean, and the overrides return "cidade" and
 * "Cidade".
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Cidade;
import com.fenrevio.touchnfce.service.impl.ServiceCidade;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.cidade.nfce.DTONFCeCidade;

public class SincCidade extends SincBase<Cidade, DTONFCeCidade, Long> {

    public SincCidade(SincParams params) {
        super(params);
        // Java requires super(params) to run first, so the service is always set after the base
        // constructor has taken the params.
        setService(Main.getBean(ServiceCidade.class));
    }

    @Override
    public String getPath() {
        return "cidade";
    }

    @Override
    public String getDescSinc() {
        return "Cidade";
    }
}
