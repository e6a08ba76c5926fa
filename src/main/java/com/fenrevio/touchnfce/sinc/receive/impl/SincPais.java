/*
 * Plugs Pais into the receiving side of the sync; SincBase is typed with the entity, DTONFCePais
 * and a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Pais;
import com.fenrevio.touchnfce.service.impl.ServicePais;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.pais.nfce.DTONFCePais;

public class SincPais extends SincBase<Pais, DTONFCePais, Long> {

    public SincPais(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServicePais.class));
    }

    @Override
    public String getPath() {
        // Fixed lowercase key for this sync.
        return "pais";
    }

    @Override
    public String getDescSinc() {
        return "Pais";
    }
}
