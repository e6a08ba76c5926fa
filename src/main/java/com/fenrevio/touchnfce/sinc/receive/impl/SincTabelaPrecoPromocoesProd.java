/*
 * Receives TabelaPrecoPromocoesProd records through SincBase with DTONFCeTabelaPrecoPromocoesProd,
 * scoped to the company held in the synchronisation parameters. It overrides the count and fetch
 * method names. It builds both request URLs from the path, the inherited helper's output for last
 * and atual, and the company id after an ampersand. Saving stays with the base.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesProd;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoPromocoesProd;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.nfce.DTONFCeTabelaPrecoPromocoesProd;

public class SincTabelaPrecoPromocoesProd extends SincBase<TabelaPrecoPromocoesProd, DTONFCeTabelaPrecoPromocoesProd, Long> {

    public SincTabelaPrecoPromocoesProd(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoPromocoesProd.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecopromocoesprod";
    }

    @Override
    public String getDescSinc(){
        return "Tabela de Precos Promocoes - Produtos";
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
        // Mirrors getURLDataSize, except the middle part comes from the sync-method helper.
        // Company id 5 gives a URL ending in &5.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
