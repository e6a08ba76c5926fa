/*
 * Receives SubEspecie records via SincBase, with DTONFCeSubEspecie as the transfer type and Long
 * as the third type argument. It gives only its service, path and label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.SubEspecie;
import com.fenrevio.touchnfce.service.impl.ServiceSubEspecie;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.subespecie.nfce.DTONFCeSubEspecie;

public class SincSubEspecie extends SincBase<SubEspecie, DTONFCeSubEspecie, Long> {

    public SincSubEspecie(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceSubEspecie.class));
    }

    @Override
    public String getPath() {
        return "subespecie";
    }

    /**
     * The V1 suffix appears only in this label; the path subespecie has none.
     */
    @Override
    public String getDescSinc(){
        return "SubEspecie - V1";
    }
}
