/*
 * Receives TabelaPrecoPromocoesProdQtd records through SincBase, with
 * DTONFCeTabelaPrecoPromocoesProdQtd as the transfer type and Long as the third type argument.
 * Requests are limited to one company and the count and fetch method names are overridden. Each
 * URL is the path, a slash, the inherited helper's text from last and atual, an ampersand and the
 * company id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoPromocoesProdQtd;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.nfce.DTONFCeTabelaPrecoPromocoesProdQtd;

public class SincTabelaPrecoPromocoesProdQtd extends SincBase<TabelaPrecoPromocoesProdQtd, DTONFCeTabelaPrecoPromocoesProdQtd, Long> {

    public SincTabelaPrecoPromocoesProdQtd(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceTabelaPrecoPromocoesProdQtd.class));
    }

    @Override
    public String getPath() {
        return "tabelaprecopromocoesprodqtd";
    }

    @Override
    public String getDescSinc(){
        return "Tabela de Precos Promocoes - Produtos/Quantidade";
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
        // Both last and atual go only to the helper. This method adds just the path prefix and the
        // company suffix, so id 9 ends the URL with &9.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }


    @Override
    protected String getUrlData(Long last, Long atual) {
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
