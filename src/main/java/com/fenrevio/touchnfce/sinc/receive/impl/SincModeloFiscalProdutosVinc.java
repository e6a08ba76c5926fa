/*
 * Syncs the same ModeloFiscalProdutos model through the same ServiceModeloFiscalProdutos as the
 * plain products sync, but from the "modelofiscalprodutosvinc" path. It builds the same
 * company-scoped URLs. It overrides neither beforeSaveFilter nor getRegPerTime, so rows with a
 * null produto or modeloFiscalProduto are not filtered by this class, and the base value applies.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalProdutos;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalProdutos;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloProdutos;

public class SincModeloFiscalProdutosVinc extends SincBase<ModeloFiscalProdutos, DTONFCeModeloProdutos, Long> {

    public SincModeloFiscalProdutosVinc(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceModeloFiscalProdutos.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalprodutosvinc";
    }

    @Override
    public String getDescSinc() {
        return "Produtos Modelo Fiscal - Vinculados";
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
    protected String getURLDataSize(Long lastIdReceived, Long lastDate) {
        // This appends "&" and the company id after the internal method text. For example, company
        // id 3 ends the URL with "&3".
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(lastIdReceived, lastDate) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long lastIdReceived, Long lastDate) {
        // This uses the same suffix as the data-size URL, so both requests stay scoped to one
        // company.
        return getPath() + "/" + getWebServiceSincMethodInternal(lastIdReceived, lastDate) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
