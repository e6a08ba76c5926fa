/*
 * Syncs ProdutoGrade like SincProdutoGrade, with the same entity, service, company-scoped method
 * names and URL layout, but under the path produtogradevinc and with the merge flag set to true.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ProdutoGrade;
import com.fenrevio.touchnfce.service.impl.ServiceProdutoGrade;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produtograde.nfce.DTONFCeProdutoGrade;

public class SincProdutoGradeVinc extends SincBase<ProdutoGrade, DTONFCeProdutoGrade, Long> {

    public SincProdutoGradeVinc(SincParams params) {
        super(params);
        // Shares ServiceProdutoGrade with SincProdutoGrade, so both write the same entity.
        setService(Main.getBean(ServiceProdutoGrade.class));
    }

    @Override
    public String getPath() {
        return "produtogradevinc";
    }

    @Override
    public String getDescSinc() {
        return "Produto Grade - Vinculada";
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
        // Example: segment S and company 12 give produtogradevinc/S&12; getDadosSincronizacao()
        // must not be null.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Same shape as the count URL, with the fetch method segment in its place.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected boolean useMergeInsteadSave() {
        // Returns true, while SincProdutoGrade keeps the base value; this is what sets the two
        // apart apart from path and label.
        return true;
    }

}
