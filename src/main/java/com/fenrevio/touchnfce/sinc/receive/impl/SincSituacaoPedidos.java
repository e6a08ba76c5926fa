/*
 * Adapts SincBase to SituacaoPedidos and DTONFCeSituacaoPedidos, keyed by Long. It supplies the
 * service, path and label and inherits all other behaviour.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoPedidos;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.situacaopedidos.nfce.DTONFCeSituacaoPedidos;

public class SincSituacaoPedidos extends SincBase<SituacaoPedidos, DTONFCeSituacaoPedidos, Long> {

    public SincSituacaoPedidos(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceSituacaoPedidos.class));
    }

    @Override
    public String getPath() {
        return "situacaopedidos";
    }

    /**
     * The label holds an accented character, while the path stays plain ASCII.
     */
    @Override
    public String getDescSinc(){
        return "Situação Pedidos";
    }
}
