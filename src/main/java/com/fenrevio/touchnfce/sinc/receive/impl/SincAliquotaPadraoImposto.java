/*
 * Receives AliquotaPadraoImposto records by binding the generic SincBase to this entity, its
 * DTONFCeAliquotaPadraoImposto transfer type, a Long key and the ServiceAliquotaPadraoImposto
 * bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AliquotaPadraoImposto;
import com.fenrevio.touchnfce.service.impl.ServiceAliquotaPadraoImposto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.aliquotapadraoimposto.nfce.DTONFCeAliquotaPadraoImposto;

public class SincAliquotaPadraoImposto extends SincBase<AliquotaPadraoImposto, DTONFCeAliquotaPadraoImposto, Long> {

    public SincAliquotaPadraoImposto(SincParams params) {
        super(params);
        // The service bean is fetched from Main and installed after the base constructor has
        // stored params.
        this.setService(Main.getBean(ServiceAliquotaPadraoImposto.class));
    }

    @Override
    public String getPath() {
        return "aliquotapadraoimposto";
    }

    @Override
    public String getDescSinc() {
        return "Aliquota Padrao Imposto";
    }
}
