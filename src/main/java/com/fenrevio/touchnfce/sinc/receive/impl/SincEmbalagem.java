/*
 * Registers Embalagem for receive synchronization via SincBase, pairing it with DTONFCeEmbalagem
 * and Long keys; the constructor sets the ServiceEmbalagem bean right after base construction.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Embalagem;
import com.fenrevio.touchnfce.service.impl.ServiceEmbalagem;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.embalagem.nfce.DTONFCeEmbalagem;

public class SincEmbalagem extends SincBase<Embalagem, DTONFCeEmbalagem, Long> {

    public SincEmbalagem(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceEmbalagem.class));
    }

    @Override
    public String getPath() {
        return "embalagem";
    }

    @Override
    public String getDescSinc() {
        return "Embalagens";
    }

}
