/*
 * Syncs Produto records as DTONFCeProdutoV6 through SincBase and scopes the remote calls to one
 * company. It overrides both web service method names and rebuilds the count and data URLs so each
 * ends with '&' and the company id from the sync parameters.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.service.impl.ServiceProduto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produto.nfce.v6.DTONFCeProdutoV6;

public class SincProduto extends SincBase<Produto, DTONFCeProdutoV6, Long> {

    public SincProduto(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceProduto.class));
    }

    @Override
    public String getPath() {
        return "produtoV6";
    }

    @Override
    public String getDescSinc() {
        return "Produto - V6";
    }

    @Override
    public String getWebServiceDataSizeMethod() {
        // Method name for the size request; the same name is used by every company-scoped product
        // class here.
        return "countOfForSincEmp";
    }

    @Override
    public String getWebServiceSincMethod() {
        return "getAllForSincEmp";
    }

    @Override
    protected String getURLDataSize(Long last, Long atual) {
        // With path produtoV6, segment S from the internal helper and company 7, this yields
        // produtoV6/S&7; a null getDadosSincronizacao() throws NullPointerException.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Same shape as the count URL, so the count and the data request always name the same
        // company.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

}
