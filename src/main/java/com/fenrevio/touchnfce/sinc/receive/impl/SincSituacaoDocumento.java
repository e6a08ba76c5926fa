/*
 * Receives SituacaoDocumento records through SincBase, with DTONFCeSituacaoDocumento as the
 * transfer type and Long as the third type argument. It does this by naming a service, a path and
 * a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.SituacaoDocumento;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoDocumento;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.situacaodocumento.nfce.DTONFCeSituacaoDocumento;

public class SincSituacaoDocumento extends SincBase<SituacaoDocumento, DTONFCeSituacaoDocumento, Long> {

    /**
     * The base constructor gets params first. Then ServiceSituacaoDocumento from Main.getBean is
     * set as the service.
     */
    public SincSituacaoDocumento(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceSituacaoDocumento.class));
    }

    @Override
    public String getPath() {
        return "situacaodocumento";
    }

    @Override
    public String getDescSinc(){
        return "Situacao Documento";
    }
}
