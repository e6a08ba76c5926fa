/*
 * Syncs CodigoBarras through SincBase like SincProdutoCodBarras, with the same entity, service,
 * method names and URL shape, but with its own path and label. The merge flag set to true is its
 * only other difference.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CodigoBarras;
import com.fenrevio.touchnfce.service.impl.ServiceCodigoBarras;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produto.nfce.DTONFCeCodigoBarras;

public class SincProdutoCodBarrasVinc extends SincBase<CodigoBarras, DTONFCeCodigoBarras, Long> {

    public SincProdutoCodBarrasVinc(SincParams params) {
        super(params);
        // Shares ServiceCodigoBarras with SincProdutoCodBarras, so both classes write to the same
        // entity through one service.
        setService(Main.getBean(ServiceCodigoBarras.class));
    }

    @Override
    public String getPath() {
        return "produtocodbarrasvinc";
    }

    @Override
    public String getDescSinc() {
        return "Codigo de Barras Produtos - Vinculados";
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
        // For path produtocodbarrasvinc, segment S and company 3 this gives
        // produtocodbarrasvinc/S&3.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Same layout as the count URL but with the fetch method segment from the internal helper.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected boolean useMergeInsteadSave() {
        // Overrides the base hook with true; apart from the path and label, this is the only
        // behaviour that sets this class apart from SincProdutoCodBarras.
        return true;
    }

}
