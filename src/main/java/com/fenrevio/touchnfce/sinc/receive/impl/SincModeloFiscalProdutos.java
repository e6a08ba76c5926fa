/*
 * Receives ModeloFiscalProdutos records scoped to one company. The two URL builders append the
 * company id from the sync parameters to the base's method text, and the "ForSincEmp" method names
 * are returned for the base to use. Before saving, beforeSaveFilter drops incomplete rows.
 * getRegPerTime is also raised to 20000 for this sync.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalProdutos;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalProdutos;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloProdutos;

import java.util.LinkedList;
import java.util.List;

public class SincModeloFiscalProdutos extends SincBase<ModeloFiscalProdutos, DTONFCeModeloProdutos, Long> {

    public SincModeloFiscalProdutos(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceModeloFiscalProdutos.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalprodutos";
    }

    @Override
    public String getDescSinc() {
        return "Produtos Modelo Fiscal";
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
        // For example, with company id 7 this yields "modelofiscalprodutos/", then the internal
        // method's text, then "&7". A null id appends the text "null".
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(lastIdReceived, lastDate) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long lastIdReceived, Long lastDate) {
        // This has the same shape as the data-size URL, so both requests carry the same company id
        // and cursor arguments.
        return getPath() + "/" + getWebServiceSincMethodInternal(lastIdReceived, lastDate) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    public List<ModeloFiscalProdutos> beforeSaveFilter(List<ModeloFiscalProdutos> data) {
        // A new LinkedList is returned and the input list is left untouched. Input order is kept,
        // and empty input gives an empty list.
        List<ModeloFiscalProdutos> ret = new LinkedList<>();
        for (ModeloFiscalProdutos p : data) {
            // A row is kept only when both links are set. For example, given three rows where one
            // has a null produto, two are returned.
            if (p.getProduto() != null && p.getModeloFiscalProduto() != null) {
                ret.add(p);
            }
        }
        return ret;
    }

    @Override
    protected long getRegPerTime() {
        // This replaces the base value with 20000 for this sync only.
        return 20000;
    }
}
