/*
 * Plugs the RegraExcecaoCbsIbs model and its DTONFCeRegraExcecaoCbsIbs transfer type into the
 * generic SincBase receiver, with Long as the third type argument. The class supplies only a
 * service, a path and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.RegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceRegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.regraexcecaocbsibs.nfce.DTONFCeRegraExcecaoCbsIbs;

public class SincRegraExcecaoCbsIbs extends SincBase<RegraExcecaoCbsIbs, DTONFCeRegraExcecaoCbsIbs, Long> {

    /**
     * The base is built from params first. Then the service bean from Main.getBean is set on it.
     */
    public SincRegraExcecaoCbsIbs(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceRegraExcecaoCbsIbs.class));
    }

    @Override
    public String getPath() {
        return "regraexcecaocbsibs";
    }

    @Override
    public String getDescSinc(){
        return "Regra Excecao CBS/IBS";
    }
}
