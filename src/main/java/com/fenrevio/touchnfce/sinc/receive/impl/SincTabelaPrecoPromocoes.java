/*
 * Receives TabelaPrecoPromocoes records through SincBase, limited to one company. It returns its
 * own count and fetch method names. It rebuilds both request URLs as the path, a slash, the
 * inherited helper's text for last and atual, an ampersand and the company id. Everything else,
 * including saving, is inherited.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoPromocoes;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoPromocoes;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.nfce.DTONFCeTabelaPrecoPromocoes;

public class SincTabelaPrecoPromocoes extends SincBase<TabelaPrecoPromocoes, DTONFCeTabelaPrecoPromocoes, Long> {

    public SincTabelaPrecoPromocoes(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoPromocoes.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecopromocoes";
    }

    @Override
    public String getDescSinc(){
        return "Tabela de Precos Promocoes";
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
        // The company id follows the ampersand with no parameter name, so id 42 gives a URL ending
        // in &42.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }


    @Override
    protected String getUrlData(Long last, Long atual) {
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
