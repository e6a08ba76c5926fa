/*
 * Receives AvaliadorExpPreFormulas records via SincBase, typed by the
 * DTONFCeAvaliadorExpPreFormulas transfer object and a Long key, and served by the
 * ServiceAvaliadorExpressoesPreFormulas bean taken from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AvaliadorExpPreFormulas;
import com.fenrevio.touchnfce.service.impl.ServiceAvaliadorExpressoesPreFormulas;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.avaliadorexpressoes.nfce.DTONFCeAvaliadorExpPreFormulas;

public class SincAvaliadorExpressoesPreFormulas extends SincBase<AvaliadorExpPreFormulas, DTONFCeAvaliadorExpPreFormulas, Long> {
    public SincAvaliadorExpressoesPreFormulas(SincParams params) {
        super(params);
        this.setService(Main.getBean(ServiceAvaliadorExpressoesPreFormulas.class));
    }


    @Override
    public String getPath() {
        // Lowercase endpoint segment that differs from the formulas receiver's path only by the
        // inserted pre.
        return "avaliadorexpressoespreformulas";
    }

    @Override
    public String getDescSinc() {
        return "Avaliador Expressoes Pre Formulas";
    }
}
