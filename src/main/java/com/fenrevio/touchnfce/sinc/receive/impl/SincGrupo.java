/*
 * Plugs Grupo into SincBase with Long keys, converting from DTONFCeGrupo, which is imported from
 * the grupousuarios package; the rest is the service lookup, the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Grupo;
import com.fenrevio.touchnfce.service.impl.ServiceGrupo;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.grupousuarios.nfce.DTONFCeGrupo;

public class SincGrupo extends SincBase<Grupo, DTONFCeGrupo, Long> {

    public SincGrupo(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceGrupo.class));
    }

    @Override
    public String getPath() {
        return "grupo";
    }

    @Override
    public String getDescSinc() {
        return "Grupo";
    }

}
