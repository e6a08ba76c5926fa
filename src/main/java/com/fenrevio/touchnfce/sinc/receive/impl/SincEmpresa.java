/*
 * Receives Empresa records through SincBase with DTONFCeEmpresa and Long keys; besides the service
 * lookup, path and label, it also fixes the per-time record count.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.service.impl.ServiceEmpresa;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.empresa.nfce.DTONFCeEmpresa;

public class SincEmpresa extends SincBase<Empresa, DTONFCeEmpresa, Long> {

    public SincEmpresa(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceEmpresa.class));
    }

    @Override
    public String getPath() {
        return "empresa";
    }

    @Override
    protected long getRegPerTime() {
        return 5;
    }

    @Override
    public String getDescSinc() {
        return "Empresa";
    }

}
