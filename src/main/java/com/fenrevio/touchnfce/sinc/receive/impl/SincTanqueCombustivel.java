/*
 * Receives TanqueCombustivel entities through SincBase, pairing them with DTONFCeTanqueCombustivel
 * and Long keys. It supplies the service bean from Main plus a fixed path segment and label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TanqueCombustivel;
import com.fenrevio.touchnfce.service.impl.ServiceTanqueCombustivel;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tanquecombustivel.nfce.DTONFCeTanqueCombustivel;

public class SincTanqueCombustivel extends SincBase<TanqueCombustivel, DTONFCeTanqueCombustivel, Long> {

    public SincTanqueCombustivel(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTanqueCombustivel.class));
    }

    @Override
    public String getPath() {
        return "tanquecombustivel";
    }

    @Override
    public String getDescSinc() {
        // The label is a constant written without accents.
        return "Tanque Combustivel";
    }

}
