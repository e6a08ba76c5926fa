/*
 * Receives AvaliadorExpTabExpValor records on their own endpoint, binding SincBase to the entity,
 * its DTONFCeAvaliadorExpTabExpValor transfer type, a Long key and the service bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AvaliadorExpTabExpValor;
import com.fenrevio.touchnfce.service.impl.ServiceAvaliadorExpTabExpValor;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.avaliadorexptabexp.nfce.DTONFCeAvaliadorExpTabExpValor;

public class SincAvaliadorExpTabExpValor extends SincBase<AvaliadorExpTabExpValor, DTONFCeAvaliadorExpTabExpValor, Long> {

    public SincAvaliadorExpTabExpValor(SincParams params) {
        super(params);
        // The service bean is fetched from Main and installed once super(params) has returned.
        this.setService(Main.getBean(ServiceAvaliadorExpTabExpValor.class));
    }

    @Override
    public String getPath() {
        // Endpoint segment, distinct from the parent table's avaliadorexptabexp.
        return "avaliadorexptabexpvalor";
    }

    @Override
    public String getDescSinc() {
        return "Avaliador Expressoes - Tabela de Variaveis";
    }
}
