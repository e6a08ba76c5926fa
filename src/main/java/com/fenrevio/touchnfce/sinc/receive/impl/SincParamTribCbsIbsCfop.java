/*
 * Plugs ParamTribCbsIbsCfop into the receiving side of the sync as its own sync, apart from the
 * cfops nested in ParamTribCbsIbs; SincBase is typed with a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsCfop;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbsCfop;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce.DTONFCeParamTribCbsIbsCfop;

public class SincParamTribCbsIbsCfop extends SincBase<ParamTribCbsIbsCfop, DTONFCeParamTribCbsIbsCfop, Long> {

    public SincParamTribCbsIbsCfop(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceParamTribCbsIbsCfop.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "paramtribcbsibscfop";
    }

    @Override
    public String getDescSinc() {
        // Readable label for this sync.
        return "Parametrizacao Tributaria CBS IBS - CFOP";
    }
}
