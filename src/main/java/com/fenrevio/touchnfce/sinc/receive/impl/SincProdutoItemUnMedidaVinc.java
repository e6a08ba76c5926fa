/*
 * Syncs ItemUnidadeMedida like SincProdutoItemUnMedida, with the same entity, service, method
 * names and URL layout, but under the path produtoitemunmedidavinc and with the merge flag set to
 * true.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ItemUnidadeMedida;
import com.fenrevio.touchnfce.service.impl.ServiceItemUnidadeMedida;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.produto.nfce.DTONFCeItemUnidadeMedida;

public class SincProdutoItemUnMedidaVinc extends SincBase<ItemUnidadeMedida, DTONFCeItemUnidadeMedida, Long> {

    public SincProdutoItemUnMedidaVinc(SincParams params) {
        super(params);
        // Same service as SincProdutoItemUnMedida, so both classes write one entity.
        setService(Main.getBean(ServiceItemUnidadeMedida.class));
    }

    @Override
    public String getPath() {
        return "produtoitemunmedidavinc";
    }

    @Override
    public String getDescSinc() {
        return "Produto Item Unidade Medida - Vinculados";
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
    protected boolean useMergeInsteadSave() {
        // Set to true here but not in SincProdutoItemUnMedida; apart from the path and label, this
        // flag is the only difference between the two.
        return true;
    }

    @Override
    protected String getURLDataSize(Long last, Long atual) {
        // Example: segment S and company 9 give produtoitemunmedidavinc/S&9;
        // getDadosSincronizacao() must be non-null.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Same layout as the count URL, with the fetch method segment from the internal helper.
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
