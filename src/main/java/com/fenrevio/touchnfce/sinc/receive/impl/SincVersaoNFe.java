/*
 * Receives VersaoNFe records via SincBase, bound to DTONFCeVersaoNFe with Long keys and the
 * ServiceVersaoNFe bean from Main.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.VersaoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceVersaoNFe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.versaonfe.nfce.DTONFCeVersaoNFe;

public class SincVersaoNFe extends SincBase<VersaoNFe, DTONFCeVersaoNFe, Long> {

    public SincVersaoNFe(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceVersaoNFe.class));
    }

    @Override
    public String getPath() {
        return "versaonfe";
    }

    @Override
    public String getDescSinc() {
        // The label contains an accented character, while the path segment "versaonfe" is plain
        // lowercase ASCII.
        return "Versão NFe";
    }

}
