/*
 * Syncs Produto as DTONFCeProdutoV6 under the path produtovincV6, with the same entity, service,
 * method names and URL layout as SincProduto. Unlike the other linked classes here, it keeps the
 * base merge setting.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.service.impl.ServiceProduto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produto.nfce.v6.DTONFCeProdutoV6;

public class SincProdutoVinc extends SincBase<Produto, DTONFCeProdutoV6, Long> {

    public SincProdutoVinc(SincParams params) {
        super(params);
        // Shares ServiceProduto with SincProduto, so both classes write the Produto entity.
        setService(Main.getBean(ServiceProduto.class));
    }

    @Override
    public String getPath() {
        return "produtovincV6";
    }

    @Override
    public String getDescSinc() {
        return "Produtos Vinculados - V6";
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
        // For segment S from the helper and company 7 this yields produtovincV6/S&7; a null
        // getDadosSincronizacao() throws NullPointerException.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Mirrors the count URL, so the count and the data always name the same company.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
