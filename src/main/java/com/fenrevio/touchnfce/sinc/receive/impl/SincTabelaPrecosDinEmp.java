/*
 * Plugs TabelaPrecosDinamicaEmp into the SincBase receive flow, paired with
 * DTONFCeTabelaPrecosDinamicaEmp and Long keys. Its own code is limited to choosing the service
 * bean, the path segment and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaEmp;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecosDinEmp;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecosdinamica.nfce.DTONFCeTabelaPrecosDinamicaEmp;

public class SincTabelaPrecosDinEmp extends SincBase<TabelaPrecosDinamicaEmp, DTONFCeTabelaPrecosDinamicaEmp, Long> {

    public SincTabelaPrecosDinEmp(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTabelaPrecosDinEmp.class));
    }

    @Override
    public String getPath() {
        // The segment is a constant, so every instance uses "tabelaprecosdinamicaemp" whatever
        // SincParams it was built with.
        return "tabelaprecosdinamicaemp";
    }

    @Override
    public String getDescSinc() {
        return "Tabela Precos Dinamica - Empresas";
    }

}
