/*
 * Receives BandeiraCartaoNFe records by giving SincBase this entity, its DTONFCeBandeiraCartaoNFe
 * transfer type, a Long key, the service bean, an endpoint path and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.BandeiraCartaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceBandeiraCartaoNFe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.bandeiracartaonfe.nfce.DTONFCeBandeiraCartaoNFe;

public class SincBandeiraCartaoNFe extends SincBase<BandeiraCartaoNFe, DTONFCeBandeiraCartaoNFe, Long> {

    public SincBandeiraCartaoNFe(SincParams params) {
        super(params);
        // The service is taken from Main after the base constructor has stored params.
        this.setService(Main.getBean(ServiceBandeiraCartaoNFe.class));
    }

    @Override
    public String getPath() {
        return "bandeiracartaonfe";
    }

    @Override
    public String getDescSinc() {
        return "Bandeira Cartao NFe";
    }
}
