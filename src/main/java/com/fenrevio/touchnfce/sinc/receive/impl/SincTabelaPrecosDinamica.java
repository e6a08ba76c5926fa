/*
 * Hooks TabelaPrecosDinamica into SincBase with DTONFCeTabelaPrecosDinamica as its DTO and Long as
 * its key. The condition and company tables have their own receivers with sibling path segments.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamica;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecosDinamica;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecosdinamica.nfce.DTONFCeTabelaPrecosDinamica;

public class SincTabelaPrecosDinamica extends SincBase<TabelaPrecosDinamica, DTONFCeTabelaPrecosDinamica, Long> {

    /**
     * setService runs only after super returns, so the ServiceTabelaPrecosDinamica bean from Main
     * is stored on a fully built base object.
     */
    public SincTabelaPrecosDinamica(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTabelaPrecosDinamica.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecosdinamica";
    }

    @Override
    public String getDescSinc() {
        return "Tabela de Precos Dinamica";
    }

}
