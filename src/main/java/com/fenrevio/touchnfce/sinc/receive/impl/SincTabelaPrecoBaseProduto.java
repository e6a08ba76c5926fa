/*
 * Receives TabelaPrecoBaseProduto records through SincBase, scoped to one company. The count and
 * fetch method names are overridden, and both request URLs end with an ampersand and the company
 * id from the synchronisation data. The beforeSave hook also stamps each record's update date.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecobase.nfce.DTONFCeTabelaPrecoBaseProduto;

import java.util.Date;

public class SincTabelaPrecoBaseProduto extends SincBase<TabelaPrecoBaseProduto, DTONFCeTabelaPrecoBaseProduto, Long> {

    public SincTabelaPrecoBaseProduto(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoBaseProduto.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecobaseproduto";
    }

    @Override
    public String getDescSinc() {
        return "Tabela de Preco Base Produto";
    }

    @Override
    public String getWebServiceDataSizeMethod() {
        return "countOfForSincEmp";
    }

    @Override
    public String getWebServiceSincMethod() {
        return "getAllForSincEmp";
    }

    @Override
    protected String getURLDataSize(Long last, Long atual) {
        // Same shape as getUrlData below, except the middle part comes from the data-size helper.
        // Company id 12 gives a URL ending in &12.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }


    @Override
    protected String getUrlData(Long last, Long atual) {
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    public void beforeSave(TabelaPrecoBaseProduto data) {
        data.setDataAtualizacao(new Date());
    }

}
