/*
 * Receives TabelaPrecosDinamicaCond records through the generic SincBase. The class only fixes the
 * entity type, the DTONFCeTabelaPrecosDinamicaCond DTO type and the Long key type, and supplies a
 * service bean, a path segment and a display label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaCond;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecosDinCond;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecosdinamica.nfce.DTONFCeTabelaPrecosDinamicaCond;

public class SincTabelaPrecosDinCond extends SincBase<TabelaPrecosDinamicaCond, DTONFCeTabelaPrecosDinamicaCond, Long> {

    /**
     * The call to super must come first, as Java requires. setService then stores the
     * ServiceTabelaPrecosDinCond bean fetched from Main once the base part is built.
     */
    public SincTabelaPrecosDinCond(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTabelaPrecosDinCond.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecosdinamicacond";
    }

    @Override
    public String getDescSinc() {
        return "Tabela Precos Dinamica - Condicoes";
    }

}
