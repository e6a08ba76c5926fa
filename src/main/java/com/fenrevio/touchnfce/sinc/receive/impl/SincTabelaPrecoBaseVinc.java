/*
 * Receives a second feed of TabelaPrecoBase records on the tabelaprecobasevinc path, with the same
 * model, DTO and service as SincTabelaPrecoBase. Both the count and fetch URLs are rebuilt to end
 * in an ampersand plus the company id from the synchronisation data. Saving is left to the base.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBase;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecobase.nfce.DTONFCeTabelaPrecoBase;

public class SincTabelaPrecoBaseVinc extends SincBase<TabelaPrecoBase, DTONFCeTabelaPrecoBase, Long> {

    public SincTabelaPrecoBaseVinc(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoBase.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecobasevinc";
    }

    @Override
    public String getDescSinc(){
        return "Tabela de Precoas Base Vinculadas";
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
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }


    @Override
    protected String getUrlData(Long last, Long atual) {
        // For company id 3, this yields tabelaprecobasevinc/, then the text
        // getWebServiceSincMethodInternal builds from last and atual, then &3.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
