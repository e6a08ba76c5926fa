/*
 * Plugs ParamTribCbsIbsCat into the receiving side of the sync as its own sync, apart from the
 * categorias nested in ParamTribCbsIbs; SincBase is typed with a Long id.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsCat;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbsCat;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce.DTONFCeParamTribCbsIbsCat;

public class SincParamTribCbsIbsCat extends SincBase<ParamTribCbsIbsCat, DTONFCeParamTribCbsIbsCat, Long> {

    public SincParamTribCbsIbsCat(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceParamTribCbsIbsCat.class));
    }

    @Override
    public String getPath() {
        // Fixed key returned for this sync.
        return "paramtribcbsibscat";
    }

    @Override
    public String getDescSinc() {
        return "Parametrizacao Tributaria CBS IBS - Categorias";
    }
}
