/*
 * Receives TipoContribuinteCbsIbs via SincBase. Unlike the other receivers here, its DTO
 * DTOTipoContribuinteCbsIbs sits outside an nfce subpackage and lacks the DTONFCe prefix.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoContribuinteCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceTipoContribuinteCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipocontribuintecbsibs.DTOTipoContribuinteCbsIbs;

public class SincTipoContribuinteCbsIbs extends SincBase<TipoContribuinteCbsIbs, DTOTipoContribuinteCbsIbs, Long> {

    public SincTipoContribuinteCbsIbs(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoContribuinteCbsIbs.class));
    }

    @Override
    public String getPath() {
        return "tipocontribuintecbsibs";
    }

    @Override
    public String getDescSinc() {
        // The label contains a slash, "CBS/IBS", whereas the path segment "tipocontribuintecbsibs"
        // has none.
        return "Tipo Contribuinte CBS/IBS";
    }

}
