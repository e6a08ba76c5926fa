/*
 * Receives one kind of synchronized record, the CBS IBS tax classification parameters, by filling
 * the hooks of SincBase with this model, its DTO and a Long id. The constructor sets the service,
 * and the two overrides return a fixed path name and description.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbsClass;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce.DTONFCeParamTribCbsIbsClass;

public class SincParamTribCbsIbsClass extends SincBase<ParamTribCbsIbsClass, DTONFCeParamTribCbsIbsClass, Long> {

    public SincParamTribCbsIbsClass(SincParams params) {
        super(params);
        // The service is fetched from Main's application context, so that context must already be
        // set when this receiver is built.
        setService(Main.getBean(ServiceParamTribCbsIbsClass.class));
    }

    @Override
    public String getPath() {
        return "paramtribcbsibsclass";
    }

    @Override
    public String getDescSinc() {
        return "Parametrizacao Tributaria CBS IBS - Classificacoes";
    }
}
