/*
 * Ties RegraExcecaoNCM and DTONFCeRegraExcecaoNcm into the generic SincBase receiver, with Long as
 * the third type argument. It gives only its service, path and label and inherits the rest.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.RegraExcecaoNCM;
import com.fenrevio.touchnfce.service.impl.ServiceRegraExcecaoNcm;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.regraexcecaoncm.nfce.DTONFCeRegraExcecaoNcm;

public class SincRegraExcecaoNCM extends SincBase<RegraExcecaoNCM, DTONFCeRegraExcecaoNcm, Long> {

    /**
     * After super(params), the ServiceRegraExcecaoNcm bean from Main.getBean becomes this
     * receiver's service.
     */
    public SincRegraExcecaoNCM(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceRegraExcecaoNcm.class));
    }

    @Override
    public String getPath() {
        return "regraexcecaoncm";
    }

    @Override
    public String getDescSinc(){
        return "Regra Excecao NCM";
    }
}
