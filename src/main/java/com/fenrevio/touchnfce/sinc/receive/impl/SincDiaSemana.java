/*
 * Wires DiaSemana into SincBase with the DTONFCeDiaSemana transfer type and Long keys; apart from
 * the constructor's service lookup, it only names the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.DiaSemana;
import com.fenrevio.touchnfce.service.impl.ServiceDiaSemana;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.diasemana.nfce.DTONFCeDiaSemana;

public class SincDiaSemana extends SincBase<DiaSemana, DTONFCeDiaSemana, Long> {

    public SincDiaSemana(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceDiaSemana.class));
    }

    @Override
    public String getPath() {
        return "diasemana";
    }

    @Override
    public String getDescSinc() {
        return "Dia Semana";
    }

}
