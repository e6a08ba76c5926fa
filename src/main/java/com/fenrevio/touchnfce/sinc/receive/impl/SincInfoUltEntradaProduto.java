/*
 * Receives InfoUltEntradaProduto records through SincBase with DTONFCeInfoUltEntradaProduto and
 * Long keys, but scopes both requests to one company. It swaps in the countOfForSincEmp and
 * getAllForSincEmp method names. It then rebuilds both request URLs as the path, a slash, the
 * internal method part, an ampersand, and the company id taken from the params' synchronization
 * data.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.InfoUltEntradaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceInfoUltEntradaProduto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.infoultentradaproduto.nfce.DTONFCeInfoUltEntradaProduto;

public class SincInfoUltEntradaProduto extends SincBase<InfoUltEntradaProduto, DTONFCeInfoUltEntradaProduto, Long> {

    public SincInfoUltEntradaProduto(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceInfoUltEntradaProduto.class));
    }

    @Override
    public String getPath() {
        return "infoultentproduto";
    }

    @Override
    public String getDescSinc() {
        return "Informacoes Ult. Entrada Produto";
    }

    @Override
    public String getWebServiceDataSizeMethod() {
        return "countOfForSincEmp";
    }

    @Override
    public String getWebServiceSincMethod() {
        return "getAllForSincEmp";
    }

    // Appends the company id so the server filters the data by company
    @Override
    protected String getURLDataSize(Long last, Long atual) {
        // Example: with internal part X and company id 7, the result is infoultentproduto/X&7;
        // note that the path is shorter than the class name.
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa(); 
    }

    @Override
    protected String getUrlData(Long last, Long atual) {
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual) + "&" + getParams().getDadosSincronizacao().getIdEmpresa(); 
    }
}
