/*
 * Receives TipoFrete records through SincBase, using DTONFCeTipoFrete, Long keys and the
 * ServiceTipoFrete bean from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.service.impl.ServiceTipoFrete;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipofrete.nfce.DTONFCeTipoFrete;

public class SincTipoFrete extends SincBase<TipoFrete, DTONFCeTipoFrete, Long> {

    public SincTipoFrete(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoFrete.class));
    }

    /**
     * Returns the constant segment "tipofrete", identical for every instance.
     */
    @Override
    public String getPath() {
        return "tipofrete";
    }

    @Override
    public String getDescSinc() {
        return "Tipo Frete";
    }

}
