/*
 * Syncs ProdutoGrade records as DTONFCeProdutoGrade through SincBase with company-scoped requests.
 * The count and fetch method names are replaced, and both URLs are rebuilt to end in '&' plus the
 * company id taken from the sync parameters.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ProdutoGrade;
import com.fenrevio.touchnfce.service.impl.ServiceProdutoGrade;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produtograde.nfce.DTONFCeProdutoGrade;

public class SincProdutoGrade extends SincBase<ProdutoGrade, DTONFCeProdutoGrade, Long> {

    public SincProdutoGrade(SincParams params) {
        super(params);
        // ServiceProdutoGrade is also used by SincProdutoGradeVinc, so both write the same entity.
        setService(Main.getBean(ServiceProdutoGrade.class));
    }

    @Override
    public String getPath() {
        return "produtograde";
    }

    @Override
    public String getDescSinc() {
        return "Produto Grade";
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
        // Example: path produtograde, helper segment S, company 12 gives produtograde/S&12; a null
        // getDadosSincronizacao() throws NullPointerException.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Mirrors the count URL, so both requests target the same company.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

}
