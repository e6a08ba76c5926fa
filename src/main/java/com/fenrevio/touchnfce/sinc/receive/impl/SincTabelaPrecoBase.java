/*
 * Receives TabelaPrecoBase records through SincBase but narrows each request to the company in the
 * synchronisation data. It returns its own count and fetch method names and rebuilds both request
 * URLs so that the company id follows an ampersand. getURLDataSize and getUrlData differ only in
 * which inherited helper builds the middle part.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBase;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecobase.nfce.DTONFCeTabelaPrecoBase;

public class SincTabelaPrecoBase extends SincBase<TabelaPrecoBase, DTONFCeTabelaPrecoBase, Long> {

    public SincTabelaPrecoBase(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoBase.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecobase";
    }

    @Override
    public String getDescSinc(){
        return "Tabela de Precoas Base";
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
    protected String getURLDataSize(Long last, Long atual){
        // Example: with company id 7, the result is tabelaprecobase/, then the text
        // getWebServiceDataSizeMethodInternal builds from last and atual, then &7.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }


    @Override
    protected String getUrlData(Long last, Long atual) {
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
