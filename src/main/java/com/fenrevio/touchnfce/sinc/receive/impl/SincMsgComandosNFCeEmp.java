/*
 * Connects MsgComandosNFCeEmpresa and DTOMsgComandosNFCeEmpresa to SincBase. Unlike
 * SincMsgComandosNFCe, this class has no beforeSave override, so incoming records are passed on
 * without any local merge.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.MsgComandosNFCeEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceMsgComandosNFCeEmp;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce.DTOMsgComandosNFCeEmpresa;

public class SincMsgComandosNFCeEmp extends SincBase<MsgComandosNFCeEmpresa, DTOMsgComandosNFCeEmpresa, Long> {

    public SincMsgComandosNFCeEmp(SincParams params) {
        super(params);
        // The service is assigned once, after super(params), and no other method here replaces it.
        setService(Main.getBean(ServiceMsgComandosNFCeEmp.class));
    }

    @Override
    public String getPath() {
        return "msgcomandosnfceemp";
    }

    @Override
    public String getDescSinc() {
        return "Comandos Remotos NFCe - Empresas";
    }

}
