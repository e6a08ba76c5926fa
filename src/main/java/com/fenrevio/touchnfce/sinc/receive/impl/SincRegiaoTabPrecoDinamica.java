/*
 * Adapts SincBase to RegiaoTabPrecoDinamica records received as DTONFCeRegiaoTabPrecoDinamica, and
 * supplies a service from Main, the path regiaotabprecodinamica and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.RegiaoTabPrecoDinamica;
import com.fenrevio.touchnfce.service.impl.ServiceRegiaoTabPrecoDinamica;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.regiaotabprecodinamica.nfce.DTONFCeRegiaoTabPrecoDinamica;

public class SincRegiaoTabPrecoDinamica extends SincBase<RegiaoTabPrecoDinamica, DTONFCeRegiaoTabPrecoDinamica, Long> {

    public SincRegiaoTabPrecoDinamica(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceRegiaoTabPrecoDinamica.class));
    }

    @Override
    public String getPath() {
        // Path segment only; the web service method names and URL builders of SincBase stay in
        // effect, since none are overridden here.
        return "regiaotabprecodinamica";
    }

    @Override
    public String getDescSinc() {
        return "Regiao Tabela Preco Dinamica";
    }

}
