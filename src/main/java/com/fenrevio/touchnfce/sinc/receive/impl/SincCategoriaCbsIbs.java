/*
 * Receives CategoriaCbsIbs records via SincBase, keyed by Long. Unlike the other receivers here,
 * its transfer type is DTOCategoriaCbsIbs, without the NFCe prefix.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.service.impl.ServiceCategoriaCbsIbs;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.categoriacbsibs.DTOCategoriaCbsIbs;

public class SincCategoriaCbsIbs extends SincBase<CategoriaCbsIbs, DTOCategoriaCbsIbs, Long> {

    public SincCategoriaCbsIbs(SincParams params) {
        super(params);
        // Service bean from Main, set once the base constructor has run.
        this.setService(Main.getBean(ServiceCategoriaCbsIbs.class));
    }

    @Override
    public String getPath() {
        return "categoriacbsibs";
    }

    @Override
    public String getDescSinc() {
        return "Categoria CBS/IBS";
    }
}
