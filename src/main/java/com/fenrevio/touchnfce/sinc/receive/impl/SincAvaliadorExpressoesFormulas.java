/*
 * Receives AvaliadorExpFormulas records via SincBase, using the DTONFCeAvaliadorExpFormulas
 * transfer type, a Long key and the ServiceAvaliadorExpressoesFormulas bean. The class name and
 * path say Formulas, while the entity type is AvaliadorExpFormulas.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AvaliadorExpFormulas;
import com.fenrevio.touchnfce.service.impl.ServiceAvaliadorExpressoesFormulas;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.avaliadorexpressoes.nfce.DTONFCeAvaliadorExpFormulas;

public class SincAvaliadorExpressoesFormulas extends SincBase<AvaliadorExpFormulas, DTONFCeAvaliadorExpFormulas, Long> {

    public SincAvaliadorExpressoesFormulas(SincParams params) {
        super(params);
        // Bean looked up from Main after super(params) returns.
        this.setService(Main.getBean(ServiceAvaliadorExpressoesFormulas.class));
    }

    @Override
    public String getPath() {
        return "avaliadorexpressoesformulas";
    }

    @Override
    public String getDescSinc() {
        return "Avaliador Expressoes Formulas";
    }
}
