/*
 * Syncs ItemUnidadeMedida records as DTONFCeItemUnidadeMedida through SincBase for one company. It
 * overrides the count and fetch method names and rebuilds both URLs so they end with '&' and the
 * company id from the sync parameters.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ItemUnidadeMedida;
import com.fenrevio.touchnfce.service.impl.ServiceItemUnidadeMedida;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produto.nfce.DTONFCeItemUnidadeMedida;

public class SincProdutoItemUnMedida extends SincBase<ItemUnidadeMedida, DTONFCeItemUnidadeMedida, Long> {

    public SincProdutoItemUnMedida(SincParams params) {
        super(params);
        // ServiceItemUnidadeMedida is also used by SincProdutoItemUnMedidaVinc for the same
        // entity.
        setService(Main.getBean(ServiceItemUnidadeMedida.class));
    }

    @Override
    public String getPath() {
        return "produtoitemunmedida";
    }

    @Override
    public String getDescSinc() {
        return "Produto Item Unidade Medida";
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
        // For path produtoitemunmedida, helper segment S and company 9 this gives
        // produtoitemunmedida/S&9; a null getDadosSincronizacao() throws NullPointerException.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Mirrors the count URL with the fetch segment, so both calls cover the same company.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
