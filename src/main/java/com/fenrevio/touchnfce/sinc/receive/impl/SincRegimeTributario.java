/*
 * Adapts SincBase to RegimeTributario records received as DTONFCeRegimeTributario, and supplies a
 * service looked up from Main, the path regimetributario and a label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.RegimeTributario;
import com.fenrevio.touchnfce.service.impl.ServiceRegimeTributario;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.regimetributario.nfce.DTONFCeRegimeTributario;

public class SincRegimeTributario extends SincBase<RegimeTributario, DTONFCeRegimeTributario, Long> {

    public SincRegimeTributario(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceRegimeTributario.class));
    }

    @Override
    public String getPath() {
        // Path segment for this entity; no company id is appended, since the URL builders are not
        // overridden.
        return "regimetributario";
    }

    @Override
    public String getDescSinc() {
        return "Regime Tributário";
    }

}
