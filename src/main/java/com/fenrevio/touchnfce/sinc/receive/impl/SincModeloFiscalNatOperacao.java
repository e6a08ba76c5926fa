/*
 * Connects ModeloFiscalNaturezaOperacao and DTONFCeModeloNaturezaOperacao to the SincBase receive
 * flow. The class name, path and label shorten the name differently, and only the types above tie
 * them together.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ModeloFiscalNaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscalNatOperacao;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.modelofiscal.nfce.DTONFCeModeloNaturezaOperacao;

public class SincModeloFiscalNatOperacao extends SincBase<ModeloFiscalNaturezaOperacao, DTONFCeModeloNaturezaOperacao, Long> {

    public SincModeloFiscalNatOperacao(SincParams params) {
        super(params);
        // Later base calls on this instance use the ServiceModeloFiscalNatOperacao set here.
        setService(Main.getBean(ServiceModeloFiscalNatOperacao.class));
    }

    @Override
    public String getPath() {
        return "modelofiscalnatoperacao";
    }

    @Override
    public String getDescSinc() {
        return "Natureza Operacao Modelo Fiscal";
    }

}
