/*
 * Receives TabelaPrecoPromocoesEmp records via SincBase with DTONFCeTabelaPrecoPromocoesEmp,
 * restricted to the current company. The count and fetch method names are overridden. Both URLs
 * are assembled as the path, a slash, the inherited helper's text built from last and atual, then
 * an ampersand and the company id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesEmp;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoPromocoesEmp;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.nfce.DTONFCeTabelaPrecoPromocoesEmp;

public class SincTabelaPrecoPromocoesEmp extends SincBase<TabelaPrecoPromocoesEmp, DTONFCeTabelaPrecoPromocoesEmp, Long> {

    public SincTabelaPrecoPromocoesEmp(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoPromocoesEmp.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecopromocoesemp";
    }

    @Override
    public String getDescSinc(){
        return "Tabela de Precos Promocoes - Empresas";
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
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
