/*
 * Hooks DadosFiscaisUF records into SincBase, with DTONFCeDadosFiscaisUF as the transfer type and
 * Long keys, and supplies only the service bean, the resource path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.DadosFiscaisUF;
import com.fenrevio.touchnfce.service.impl.ServiceDadosFiscaisUF;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.dadosfiscaisuf.nfce.DTONFCeDadosFiscaisUF;

public class SincDadosFiscaisUF extends SincBase<DadosFiscaisUF, DTONFCeDadosFiscaisUF, Long> {

    public SincDadosFiscaisUF(SincParams params) {
        super(params);
        // Runs after super(params), as Java requires; the service comes from the Main.getBean
        // lookup, not from the params.
        setService(Main.getBean(ServiceDadosFiscaisUF.class));
    }

    @Override
    public String getPath() {
        return "dadosfiscaisuf";
    }

    @Override
    public String getDescSinc() {
        return "Dados Fiscais - UF";
    }

}
