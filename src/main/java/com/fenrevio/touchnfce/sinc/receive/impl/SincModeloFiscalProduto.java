/*
 * Connects the single ModeloFiscalProduto model and DTONFCeModeloProduto to SincBase. Take care
 * not to confuse it with the plural ModeloFiscalProdutos classes, which use a different model,
 * service and path.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalProduto;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalProduto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloProduto;

public class SincModeloFiscalProduto extends SincBase<ModeloFiscalProduto, DTONFCeModeloProduto, Long> {

    public SincModeloFiscalProduto(SincParams params) {
        super(params);
        // Later base calls on this instance use the ServiceModeloFiscalProduto set here.
        setService(Main.getBean(ServiceModeloFiscalProduto.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalproduto";
    }

    @Override
    public String getDescSinc() {
        return "Produto Modelo Fiscal";
    }

}
