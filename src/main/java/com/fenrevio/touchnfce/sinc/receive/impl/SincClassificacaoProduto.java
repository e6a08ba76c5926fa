/*
 * Ties SincBase to the ClassificacaoProduto model, the DTONFCeClassificacaoProduto type and Long
 * keys. The constructor sets a ServiceClassificacaoProduto bean taken from Main.getBean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClassificacaoProduto;
import com.fenrevio.touchnfce.service.impl.ServiceClassificacaoProduto;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.classificacaoproduto.nfce.DTONFCeClassificacaoProduto;

public class SincClassificacaoProduto extends SincBase<ClassificacaoProduto, DTONFCeClassificacaoProduto, Long> {

    public SincClassificacaoProduto(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClassificacaoProduto.class));
    }

    @Override
    public String getPath() {
        return "classificacaoproduto";
    }

    @Override
    public String getDescSinc() {
        // The label uses the plural "Produtos", while the path above stays singular.
        return "Classificacao Produtos";
    }
}
