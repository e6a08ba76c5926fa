/*
 * Receives AvaliadorExpressoes records by plugging this entity, its DTONFCeAvaliadorExpressoes
 * transfer type and Long key into SincBase. Only the path, the description and the service bean
 * are set here.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AvaliadorExpressoes;
import com.fenrevio.touchnfce.service.impl.ServiceAvaliadorExpressoes;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.avaliadorexpressoes.nfce.DTONFCeAvaliadorExpressoes;

public class SincAvaliadorExpressoes extends SincBase<AvaliadorExpressoes, DTONFCeAvaliadorExpressoes, Long> {
    public SincAvaliadorExpressoes(SincParams params) {
        super(params);
        // Main supplies the service bean, which is set right after the base constructor stores
        // params.
        this.setService(Main.getBean(ServiceAvaliadorExpressoes.class));
    }


    @Override
    public String getPath() {
        return "avaliadorexpressoes";
    }

    @Override
    public String getDescSinc() {
        return "Avaliador Expressoes";
    }
}
