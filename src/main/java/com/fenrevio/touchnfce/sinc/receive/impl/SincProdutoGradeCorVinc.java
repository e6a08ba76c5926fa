/*
 * Syncs GradeCor like SincProdutoGradeCor, with the same entity, service, method names and URL
 * layout, but under the path produtogradecorvinc, and it sets the merge flag to true.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.gradecor.nfce.DTONFCeGradeCor;

public class SincProdutoGradeCorVinc extends SincBase<GradeCor, DTONFCeGradeCor, Long> {

    public SincProdutoGradeCorVinc(SincParams params) {
        super(params);
        // Same service as SincProdutoGradeCor, so both classes feed one entity.
        setService(Main.getBean(ServiceGradeCor.class));
    }

    @Override
    public String getPath() {
        return "produtogradecorvinc";
    }

    @Override
    public String getDescSinc() {
        return "Produto Grade Cor - Vinculada";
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
        // For segment S from the helper and company 4 this yields produtogradecorvinc/S&4; a null
        // getDadosSincronizacao() throws NullPointerException.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Uses the fetch method segment in the same layout as the count URL.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected boolean useMergeInsteadSave() {
        // True here, while SincProdutoGradeCor keeps the base value; this flag is the one
        // behavioural difference between the two apart from the path.
        return true;
    }
}
