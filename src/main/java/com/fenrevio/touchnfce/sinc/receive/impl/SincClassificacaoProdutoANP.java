/*
 * Ties SincBase to the ClassificacaoProdutoANP model, the DTONFCeClassificacaoProdutoANP type and
 * Long keys. The constructor passes the params up and then sets a ServiceClassificacaoProdutoANP
 * bean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClassificacaoProdutoANP;
import com.fenrevio.touchnfce.service.impl.ServiceClassificacaoProdutoANP;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.classificacaoprodutoanp.nfce.DTONFCeClassificacaoProdutoANP;

public class SincClassificacaoProdutoANP extends SincBase<ClassificacaoProdutoANP, DTONFCeClassificacaoProdutoANP, Long> {

    public SincClassificacaoProdutoANP(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClassificacaoProdutoANP.class));
    }

    @Override
    public String getPath() {
        // The path lower-cases the whole name, ANP included, while the label keeps ANP in
        // capitals.
        return "classificacaoprodutoanp";
    }

    @Override
    public String getDescSinc() {
        return "Classificacao Produto ANP";
    }
}
