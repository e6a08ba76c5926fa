/*
 * Wires MeioPagamento into the SincBase receive flow using DTONFCeMeioPagamento and Long keys; the
 * constructor fetches ServiceMeioPagamento, and the overrides give the path and the label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.MeioPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceMeioPagamento;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.meiopagamento.nfce.DTONFCeMeioPagamento;

public class SincMeioPagamento extends SincBase<MeioPagamento, DTONFCeMeioPagamento, Long> {

    public SincMeioPagamento(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceMeioPagamento.class));
    }

    @Override
    public String getPath() {
        return "meiopagamento";
    }

    @Override
    public String getDescSinc() {
        return "Meio Pagamento";
    }

}
