/*
 * Receives TipoBandeiraTEFEmpresa records through SincBase. The service bean comes from Main, and
 * there are fixed path and label values, with no override of any save hook.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.TipoBandeiraTEFEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceTipoBandeiraTefEmpresa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.tipopagamentonfe.nfce.DTONFCeTipoBandeiraTEFEmpresa;

/**
 * The type arguments fix the entity TipoBandeiraTEFEmpresa, the DTO DTONFCeTipoBandeiraTEFEmpresa
 * and the Long key for everything SincBase does on this instance.
 */
public class SincTipoBandeiraTefEmpresa extends SincBase<TipoBandeiraTEFEmpresa, DTONFCeTipoBandeiraTEFEmpresa, Long> {

    public SincTipoBandeiraTefEmpresa(SincParams sincParams) {
        super(sincParams);
        setService(Main.getBean(ServiceTipoBandeiraTefEmpresa.class));
    }

    @Override
    public String getPath() {
        return "tipobandeiratefempresa";
    }

    @Override
    public String getDescSinc() {
        return "Tipo Bandeira TEF Empresa";
    }

}
