/*
 * Ties SincBase to the ClassificacaoTribCbsIbsModDoc model, the
 * DTONFCeClassificacaoTribCbsIbsModDoc type and Long keys. Its DTO lives in the same
 * classificacaotributariacbsibs package as the DTO of SincClassificacaoTributariaCbsIbs.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClassificacaoTribCbsIbsModDoc;
import com.fenrevio.touchnfce.service.impl.ServiceClassificacaoTribCbsIbsModDoc;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.classificacaotributariacbsibs.nfce.DTONFCeClassificacaoTribCbsIbsModDoc;

public class SincClassificacaoTribCbsIbsModDoc extends SincBase<ClassificacaoTribCbsIbsModDoc, DTONFCeClassificacaoTribCbsIbsModDoc, Long> {

    public SincClassificacaoTribCbsIbsModDoc(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClassificacaoTribCbsIbsModDoc.class));
    }

    @Override
    public String getPath() {
        // The path keeps the short "trib" form of the class name, while the label spells the words
        // out in full.
        return "classificacaotribcbsibsmoddoc";
    }

    @Override
    public String getDescSinc() {
        return "Classificacao Tributaria CBS IBS - Modelo Doc Fiscal";
    }
}
