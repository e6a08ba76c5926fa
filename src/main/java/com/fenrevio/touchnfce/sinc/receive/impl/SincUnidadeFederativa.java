/*
 * Receives UnidadeFederativa records via SincBase, using DTONFCeUnidadeFederativa, Long keys, the
 * ServiceUnidadeFederativa bean from Main and the "unidadefederativa" segment.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFederativa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.unidadefederativa.nfce.DTONFCeUnidadeFederativa;

public class SincUnidadeFederativa extends SincBase<UnidadeFederativa, DTONFCeUnidadeFederativa, Long> {

    public SincUnidadeFederativa(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceUnidadeFederativa.class));
    }

    @Override
    public String getPath() {
        return "unidadefederativa";
    }

    /**
     * The label is a constant and plays no part in choosing the path.
     */
    @Override
    public String getDescSinc() {
        return "Unidade Federativa";
    }

}
