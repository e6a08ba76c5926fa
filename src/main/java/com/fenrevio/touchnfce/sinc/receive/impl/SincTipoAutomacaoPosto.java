/*
 * Receives TipoAutomacaoPosto records via SincBase, bound to DTONFCeTipoAutomacaoPosto and Long
 * keys. It adds only the service bean, the "tipoautomacaoposto" segment and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoAutomacaoPosto;
import com.fenrevio.touchnfce.service.impl.ServiceTipoAutomacaoPosto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipoautomacaoposto.nfce.DTONFCeTipoAutomacaoPosto;

public class SincTipoAutomacaoPosto extends SincBase<TipoAutomacaoPosto, DTONFCeTipoAutomacaoPosto, Long> {

    /**
     * Each new instance looks up ServiceTipoAutomacaoPosto through Main.getBean. The SincParams
     * argument is passed to SincBase unchanged.
     */
    public SincTipoAutomacaoPosto(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoAutomacaoPosto.class));
    }

    @Override
    public String getPath() {
        return "tipoautomacaoposto";
    }

    @Override
    public String getDescSinc() {
        return "Tipo Automacao Posto";
    }

}
