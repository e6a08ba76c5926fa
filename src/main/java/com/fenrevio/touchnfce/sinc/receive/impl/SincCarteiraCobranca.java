/*
 * Receives CarteiraCobranca records by binding SincBase to the entity, its DTONFCeCarteiraCobranca
 * transfer type, a Long key and the ServiceCarteiraCobranca bean, adding only an endpoint path and
 * a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CarteiraCobranca;
import com.fenrevio.touchnfce.service.impl.ServiceCarteiraCobranca;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.carteiracobranca.nfce.DTONFCeCarteiraCobranca;

public class SincCarteiraCobranca extends SincBase<CarteiraCobranca, DTONFCeCarteiraCobranca, Long> {

    public SincCarteiraCobranca(SincParams params) {
        super(params);
        // Bean looked up from Main after super(params) stores the parameters.
        this.setService(Main.getBean(ServiceCarteiraCobranca.class));
    }

    @Override
    public String getPath() {
        return "carteiracobranca";
    }

    @Override
    public String getDescSinc() {
        return "Carteira Cobranca";
    }
}
