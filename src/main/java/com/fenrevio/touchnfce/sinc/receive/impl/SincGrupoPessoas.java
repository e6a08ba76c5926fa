/*
 * Hooks GrupoPessoas into SincBase with DTONFCeGrupoPessoas as the transfer type and Long keys;
 * the constructor fetches ServiceGrupoPessoas, and the overrides name the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.GrupoPessoas;
import com.fenrevio.touchnfce.service.impl.ServiceGrupoPessoas;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.grupopessoas.nfce.DTONFCeGrupoPessoas;

public class SincGrupoPessoas extends SincBase<GrupoPessoas, DTONFCeGrupoPessoas, Long>{

    public SincGrupoPessoas(SincParams params) {
        // The base constructor must run first; the service is set immediately after, from the Main
        // bean lookup.
        super(params);
        setService(Main.getBean(ServiceGrupoPessoas.class));
    }

    @Override
    public String getPath() {
        return "grupopessoas";
    }

    @Override
    public String getDescSinc() {
        return "Grupo Pessoas";
    }

}
