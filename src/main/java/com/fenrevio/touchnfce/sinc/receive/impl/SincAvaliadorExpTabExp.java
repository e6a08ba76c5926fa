/*
 * Receives AvaliadorExpTabExp records through SincBase. Unlike the plain receivers, it adjusts
 * each record in beforeSave so that its nested valores point back to their parent.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.AvaliadorExpTabExp;
import com.fenrevio.touchnfce.service.impl.ServiceAvaliadorExpTabExp;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.avaliadorexptabexp.nfce.DTONFCeAvaliadorExpTabExp;

public class SincAvaliadorExpTabExp extends SincBase<AvaliadorExpTabExp, DTONFCeAvaliadorExpTabExp, Long> {

    public SincAvaliadorExpTabExp(SincParams params) {
        super(params);
        this.setService(Main.getBean(ServiceAvaliadorExpTabExp.class));
    }

    @Override
    public String getPath() {
        return "avaliadorexptabexp";
    }

    @Override
    public String getDescSinc() {
        return "Avaliador Expressoes - Tabela de Variaveis";
    }

    @Override
    public void beforeSave(AvaliadorExpTabExp data) {
        if (data.getValores() != null) {
            data.getValores().forEach(item -> item.setAvaliadorExpTabExp(data));
        }
    }
}
