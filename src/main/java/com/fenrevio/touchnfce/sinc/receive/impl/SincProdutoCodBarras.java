/*
 * Syncs CodigoBarras records as DTONFCeCodigoBarras through SincBase with company-scoped requests.
 * It overrides the count and fetch method names, then appends '&' and the company id to both URLs
 * so that only that company's barcodes are asked for.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CodigoBarras;
import com.fenrevio.touchnfce.service.impl.ServiceCodigoBarras;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produto.nfce.DTONFCeCodigoBarras;

public class SincProdutoCodBarras extends SincBase<CodigoBarras, DTONFCeCodigoBarras, Long> {

    public SincProdutoCodBarras(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceCodigoBarras.class));
    }

    @Override
    public String getPath() {
        return "produtocodbarras";
    }

    @Override
    public String getDescSinc() {
        // Label only; the path above is the value that reaches the URLs.
        return "Codigo de Barras Produtos";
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
        // Example: path produtocodbarras, helper segment S, company 3 gives produtocodbarras/S&3;
        // getDadosSincronizacao() must not be null here.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Mirrors getURLDataSize with the fetch method segment, so the count and the data stay in
        // step.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

}
