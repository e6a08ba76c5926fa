/*
 * Receives the CBS IBS classification NCM parameters as one more SincBase receiver, typed by this
 * model, its DTO and a Long id. The constructor takes its service from Main's context, and the two
 * overrides return a fixed path and label.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbsClassNcm;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce.DTONFCeParamTribCbsIbsClassNcm;

public class SincParamTribCbsIbsClassNcm extends SincBase<ParamTribCbsIbsClassNcm, DTONFCeParamTribCbsIbsClassNcm, Long> {

    public SincParamTribCbsIbsClassNcm(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceParamTribCbsIbsClassNcm.class));
    }

    @Override
    public String getPath() {
        // Differs from the plain classification receiver only by the ncm suffix, so each of the
        // two gets its own path.
        return "paramtribcbsibsclassncm";
    }

    @Override
    public String getDescSinc() {
        return "Parametrizacao Tributaria CBS IBS - Classificacoes NCM";
    }
}
