/*
 * Syncs GradeCor records as DTONFCeGradeCor through SincBase for a single company. It swaps in
 * company-scoped count and fetch method names and builds both URLs as path, slash, helper segment,
 * '&' and the company id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.gradecor.nfce.DTONFCeGradeCor;

public class SincProdutoGradeCor extends SincBase<GradeCor, DTONFCeGradeCor, Long> {

    public SincProdutoGradeCor(SincParams params) {
        super(params);
        // ServiceGradeCor is shared with SincProdutoGradeCorVinc, which syncs the same entity.
        setService(Main.getBean(ServiceGradeCor.class));
    }

    @Override
    public String getPath() {
        return "produtogradecor";
    }

    @Override
    public String getDescSinc() {
        return "Produto Grade Cor";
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
        // For path produtogradecor, segment S and company 4 this yields produtogradecor/S&4;
        // getDadosSincronizacao() must be non-null.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Same construction as the count URL, so the count and the data cover the same company.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
