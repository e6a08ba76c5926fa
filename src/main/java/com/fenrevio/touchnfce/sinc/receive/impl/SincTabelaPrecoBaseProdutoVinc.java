/*
 * Receives a second feed of TabelaPrecoBaseProduto records on its own path, using the same model,
 * DTO and service as SincTabelaPrecoBaseProduto. Requests are scoped to one company by appending
 * its id after an ampersand, and merge is requested instead of save. Unlike that sibling, it
 * stamps no update date.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecobase.nfce.DTONFCeTabelaPrecoBaseProduto;

public class SincTabelaPrecoBaseProdutoVinc extends SincBase<TabelaPrecoBaseProduto, DTONFCeTabelaPrecoBaseProduto, Long> {

    public SincTabelaPrecoBaseProdutoVinc(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoBaseProduto.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecobaseprodutovinc";
    }

    @Override
    public String getDescSinc(){
        return "Tabela de Preco Base Produto - Vinculada";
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
    protected boolean useMergeInsteadSave() {
        return true;
    }

    @Override
    protected String getURLDataSize(Long last, Long atual){
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }


    @Override
    protected String getUrlData(Long last, Long atual) {
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
