/*
 * Receives AliquotaReferenciaImposto records by specializing SincBase with the entity, its
 * DTONFCeAliquotaReferenciaImposto transfer type and Long key, plus the matching service bean from
 * Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AliquotaReferenciaImposto;
import com.fenrevio.touchnfce.service.impl.ServiceAliquotaReferenciaImposto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.aliquotareferenciaimposto.nfce.DTONFCeAliquotaReferenciaImposto;

public class SincAliquotaReferenciaImposto extends SincBase<AliquotaReferenciaImposto, DTONFCeAliquotaReferenciaImposto, Long> {

    public SincAliquotaReferenciaImposto(SincParams params) {
        super(params);
        // Installed after super(params), so the base class already holds the parameters when the
        // service is set.
        this.setService(Main.getBean(ServiceAliquotaReferenciaImposto.class));
    }

    @Override
    public String getPath() {
        return "aliquotareferenciaimposto";
    }

    @Override
    public String getDescSinc() {
        return "Aliquota Referencia Imposto";
    }
}
