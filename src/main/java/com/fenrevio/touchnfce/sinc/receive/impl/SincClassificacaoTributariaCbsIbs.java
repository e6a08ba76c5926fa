/*
 * Ties SincBase to the ClassificacaoTributariaCbsIbs model, the
 * DTONFCeClassificacaoTributariaCbsIbs type and Long keys. The constructor passes the params up
 * and then sets a ServiceClassificacaoTributariaCbsIbs bean from Main.getBean.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.classificacaotributariacbsibs.nfce.DTONFCeClassificacaoTributariaCbsIbs;

public class SincClassificacaoTributariaCbsIbs extends SincBase<ClassificacaoTributariaCbsIbs, DTONFCeClassificacaoTributariaCbsIbs, Long> {

    public SincClassificacaoTributariaCbsIbs(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceClassificacaoTributariaCbsIbs.class));
    }

    @Override
    public String getPath() {
        // The path is the full class name in lower case, unlike the shorter "trib" path of the
        // ModDoc variant.
        return "classificacaotributariacbsibs";
    }

    @Override
    public String getDescSinc() {
        return "Classificacao Tributaria CBS IBS";
    }
}
