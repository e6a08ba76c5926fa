/*
 * Receives ParamTribCbsIbs through SincBase with a Long id, and before saving points each of its
 * four nested child collections back at the parent.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.ParamTribCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce.DTONFCeParamTribCbsIbs;

public class SincParamTribCbsIbs extends SincBase<ParamTribCbsIbs, DTONFCeParamTribCbsIbs, Long> {

    public SincParamTribCbsIbs(SincParams params) {
        super(params);
        // Service fetched by class through Main.getBean, after super(params).
        setService(Main.getBean(ServiceParamTribCbsIbs.class));
    }

    /**
     * Override of SincBase's beforeSave hook; each collection is checked on its own, so a null one
     * is skipped without stopping the others.
     */
    @Override
    public void beforeSave(ParamTribCbsIbs data) {
        // Children that arrive nested in the parameter must point back to it before the cascade.
        if (data.getEmpresas() != null) {
            // With three empresas and null cfops, for example, all three empresas get the parent
            // and the cfops step does nothing.
            data.getEmpresas().forEach(item -> item.setParamTribCbsIbs(data));
        }
        if (data.getClassificacoes() != null) {
            data.getClassificacoes().forEach(item -> item.setParamTribCbsIbs(data));
        }
        if (data.getCfops() != null) {
            data.getCfops().forEach(item -> item.setParamTribCbsIbs(data));
        }
        if (data.getCategorias() != null) {
            data.getCategorias().forEach(item -> item.setParamTribCbsIbs(data));
        }
    }

    @Override
    public String getPath() {
        return "paramtribcbsibs";
    }

    @Override
    public String getDescSinc() {
        return "Parametrizacao Tributaria CBS IBS";
    }
}
