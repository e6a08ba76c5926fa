/*
 * Receives Transportador records through SincBase, bound to DTONFCeTransportadorV2 from the v2
 * package, with Long keys and the ServiceTransportador bean from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.service.impl.ServiceTransportador;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.transportador.nfce.v2.DTONFCeTransportadorV2;

public class SincTransportador extends SincBase<Transportador, DTONFCeTransportadorV2, Long> {

    public SincTransportador(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTransportador.class));
    }

    @Override
    public String getPath() {
        // "transportadorV2" keeps a capital V, so this segment differs in case from the
        // all-lowercase ones.
        return "transportadorV2";
    }

    @Override
    public String getDescSinc() {
        return "Transportador";
    }

}
