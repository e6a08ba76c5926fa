/*
 * Connects Especie to the shared SincBase receive flow using DTONFCeEspecie and Long keys; the
 * subclass adds only a ServiceEspecie lookup, the path and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Especie;
import com.fenrevio.touchnfce.service.impl.ServiceEspecie;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.especie.nfce.DTONFCeEspecie;

public class SincEspecie extends SincBase<Especie, DTONFCeEspecie, Long> {

    public SincEspecie(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceEspecie.class));
    }

    @Override
    public String getPath() {
        return "especie";
    }

    @Override
    public String getDescSinc() {
        return "Especie - V1";
    }

}
