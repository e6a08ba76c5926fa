/*
 * Receives BombaCombustivel records from the bombacombustivelV2 endpoint, mapped from
 * DTONFCeBombaCombustivelV2. It limits them to one company by using the ForSincEmp service methods
 * and adding the company id to each URL.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.BombaCombustivel;
import com.fenrevio.touchnfce.service.impl.ServiceBombaCombustivel;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.nfcepreabastecimento.v2.DTONFCeBombaCombustivelV2;

public class SincBombaCombustivel extends SincBase<BombaCombustivel, DTONFCeBombaCombustivelV2, Long> {

    public SincBombaCombustivel(SincParams params) {
        super(params);
        this.setService(Main.getBean(ServiceBombaCombustivel.class));
    }

    @Override
    public String getPath() {
        // The path names the V2 endpoint, matching the V2 DTO in the class signature.
        return "bombacombustivelV2";
    }

    @Override
    public String getDescSinc() {
        return "Bomba Combustivel";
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
        // Appends &idEmpresa after the method part, so an id of 3 yields a URL ending in &3.
        // DadosSincronizacao must be present.
        return getPath() +
                "/" +
                getWebServiceDataSizeMethodInternal(last, atual) +
                "&" +
                getParams().getDadosSincronizacao().getIdEmpresa();
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        // Built the same way as the count URL, so both requests target the same company.
        return getPath() +
                "/" +
                getWebServiceSincMethodInternal(last, atual) +
                "&" +
                getParams().getDadosSincronizacao().getIdEmpresa();
    }
}
