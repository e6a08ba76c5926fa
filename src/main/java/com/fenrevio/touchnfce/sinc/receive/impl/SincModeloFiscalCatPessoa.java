/*
 * Connects ModeloFiscalCatPessoa and its DTONFCeModeloFiscalCatPessoa transfer type to the generic
 * SincBase receive flow. The class supplies only a service, a path and a label, and inherits
 * everything else.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalCatPessoa;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalCatPessoa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloFiscalCatPessoa;

public class SincModeloFiscalCatPessoa extends SincBase<ModeloFiscalCatPessoa, DTONFCeModeloFiscalCatPessoa, Long> {

    public SincModeloFiscalCatPessoa(SincParams params) {
        super(params);
        // This runs right after super(params) returns, so later base calls on this instance use
        // ServiceModeloFiscalCatPessoa.
        setService(Main.getBean(ServiceModeloFiscalCatPessoa.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalcategoriapessoa";
    }

    @Override
    public String getDescSinc() {
        return "Categoria Pessoa Modelo Fiscal";
    }

}
