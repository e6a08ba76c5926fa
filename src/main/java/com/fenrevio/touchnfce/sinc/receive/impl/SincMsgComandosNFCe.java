/*
 * Receives remote command messages through SincBase. The class also overrides beforeSave so that a
 * local execution mark survives a fresh copy of the same command arriving from the server. The
 * lookup uses the service set in the constructor, so that assignment must stay in place before any
 * save runs.
 */
package com.fenrevio.touchnfce.sinc.receive.impl;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.MsgComandosNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceMsgComandosNFCe;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincParams;
import com.fenrevio.touchvomodel.vo.msgcommandsnfce.nfce.DTONFCeMsgComandosNFCe;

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

    /**
     * The server does not know which commands this PDV has executed: a command received again keeps
     * its local execution mark, so it does not run twice.
     */
    @Override
    public void beforeSave(MsgComandosNFCe data) {
        // The stored copy is looked up by the incoming identificador. A null result means there is
        // nothing local to preserve, and the incoming record is left untouched.
        MsgComandosNFCe local = getService().get(data.getIdentificador());
        if (local != null && ToolMethods.isAffirmative(local.getExecutado())) {
            // The execution mark and both viewing fields are copied together, so the record never
            // shows as executed with the viewing data lost. When the local mark is not
            // affirmative, the server's values stand.
            data.setExecutado(local.getExecutado());
            data.setDataVisualizacao(local.getDataVisualizacao());
            data.setUsuarioVisutalizacao(local.getUsuarioVisutalizacao());
        }
    }

}
