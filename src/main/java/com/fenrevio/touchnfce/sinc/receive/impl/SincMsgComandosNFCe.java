package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.MsgComandosNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceMsgComandosNFCe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce.DTONFCeMsgComandosNFCe;

/**
 * Sync for MsgComandosNFCe, received as DTONFCeMsgComandosNFCe and handled by
 * ServiceMsgComandosNFCe.
 */
public class SincMsgComandosNFCe extends SincBase<MsgComandosNFCe, DTONFCeMsgComandosNFCe, Long> {

    public SincMsgComandosNFCe(SincParams params) {
        super(params);
        setService(Main.getBean(ServiceMsgComandosNFCe.class));
    }

    @Override
    public String getPath() {
        return "msgcomandosnfce";
    }

    @Override
    public String getDescSinc() {
        return "Comandos Remotos NFCe";
    }

}
