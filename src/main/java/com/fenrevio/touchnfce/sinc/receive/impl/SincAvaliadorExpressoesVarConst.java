/*
 * Receives AvaliadorExpConstVar records via SincBase with the DTONFCeAvaliadorExpConstVar transfer
 * type and a Long key. The class and path order the words as VarConst, while the entity and
 * service order them as ConstVar.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AvaliadorExpConstVar;
import com.fenrevio.touchnfce.service.impl.ServiceAvaliadorExpressoesConstVar;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.avaliadorexpressoes.nfce.DTONFCeAvaliadorExpConstVar;

public class SincAvaliadorExpressoesVarConst extends SincBase<AvaliadorExpConstVar, DTONFCeAvaliadorExpConstVar, Long> {
    public SincAvaliadorExpressoesVarConst(SincParams params) {
        super(params);
        // Bean fetched from Main once super(params) has stored the parameters.
        this.setService(Main.getBean(ServiceAvaliadorExpressoesConstVar.class));
    }


    @Override
    public String getPath() {
        return "avaliadorexpressoesvarconst";
    }

    @Override
    public String getDescSinc() {
        return "Avaliador Expressoes Variaveis";
    }
}
