/*
 * Receives Representante records through the inherited SincBase logic, with DTONFCeRepresentante
 * as the transfer type and Long as the third type argument.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.service.impl.ServiceRepresentante;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.representante.nfce.DTONFCeRepresentante;

public class SincRepresentante extends SincBase<Representante, DTONFCeRepresentante, Long> {

    /**
     * Sets the ServiceRepresentante bean only after the base constructor has taken params.
     */
    public SincRepresentante(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceRepresentante.class));
    }

    /**
     * A plain lowercase segment with no slash, like every path in these receivers.
     */
    @Override
    public String getPath() {
        return "representante";
    }

    @Override
    public String getDescSinc(){
        return "Representante";
    }
}
