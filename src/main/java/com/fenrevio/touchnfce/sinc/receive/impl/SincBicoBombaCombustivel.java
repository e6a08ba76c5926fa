/*
 * Receives BicoBombaCombustivel records scoped to one company. Besides the usual SincBase typing
 * and service bean, it swaps in the countOfForSincEmp and getAllForSincEmp methods and appends the
 * company id to both the count URL and the data URL.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.service.impl.ServiceBicoBombaCombustivel;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfcepreabastecimento.DTONFCeBicoBombaCombustivel;

public class SincBicoBombaCombustivel extends SincBase<BicoBombaCombustivel, DTONFCeBicoBombaCombustivel, Long> {

    public SincBicoBombaCombustivel(SincParams params) {
        super(params);
        this.setService(Main.getBean(ServiceBicoBombaCombustivel.class));
    }

    @Override
    public String getPath() {
        return "bicobombacombustivel";
    }

    @Override
    public String getDescSinc() {
        return "Bico Bomba Combustivel";
    }

    /**
     * Count-method variant whose URL carries a company id.
     */
    @Override
    public String getWebServiceDataSizeMethod() {
        return "countOfForSincEmp";
    }

    @Override
    public String getWebServiceSincMethod() {
        return "getAllForSincEmp";
    }

    /**
     * Builds path, slash, method part, ampersand, idEmpresa. With idEmpresa 5 the URL ends in &5,
     * so DadosSincronizacao must be set or this throws a NullPointerException.
     */
    @Override
    protected String getURLDataSize(Long last, Long atual) {
        return getPath() +
                "/" +
                getWebServiceDataSizeMethodInternal(last, atual) +
                "&" +
                getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Same shape as the count URL, so the data request and its count cover the same company.
        return getPath() +
                "/" +
                getWebServiceSincMethodInternal(last, atual) +
                "&" +
                getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
