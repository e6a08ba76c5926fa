/*
 * Receives the per-company CBS IBS tax parameters through SincBase, typed by this model, its DTO
 * and a Long id. The constructor wires the matching service from Main's context, and getPath and
 * getDescSinc return fixed strings for this kind.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsEmp;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbsEmp;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce.DTONFCeParamTribCbsIbsEmp;

public class SincParamTribCbsIbsEmp extends SincBase<ParamTribCbsIbsEmp, DTONFCeParamTribCbsIbsEmp, Long> {

    public SincParamTribCbsIbsEmp(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceParamTribCbsIbsEmp.class));
    }

    @Override
    public String getPath() {
        return "paramtribcbsibsemp";
    }

    @Override
    public String getDescSinc() {
        return "Parametrizacao Tributaria CBS IBS - Empresas";
    }
}
