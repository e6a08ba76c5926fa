/*
 * Turns the items of a sale into pump-release commands on a station that is not the fuel-control
 * master. Each item with a pre-fueling record yields one saved LIBERAR_BOMBA NFCeComAutoPostoSlave
 * for its nozzle, with a creation time and no execution time. This is the command type that
 * HelperFuncoesMaster executes and stamps.
 */
package com.fenrevio.touchnfce.controller.abastecimento.auxiliar;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.constants.EnumTipoCmdPostoSlave;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeComAutoPostoSlave;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeComAutoPostoSlave;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.Date;

public class HelperFuncoesSlave {

    public void setaComandoLiberacaoSlave(NFCe nfce) {
        // The master station creates no commands.
        if (UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }
        for (NFCeItem item : nfce.getItens()) {
            setaComandoLiberacaoSlave(item);
        }
    }

    private void setaComandoLiberacaoSlave(final NFCeItem item) {
        NFCePreAbastecimento preAbastecimento = item.getPreAbastecimento();
        // Items without a pre-fueling record produce no command.
        if (preAbastecimento == null) {
            return;
        }
        NFCeComAutoPostoSlave m = new NFCeComAutoPostoSlave();
        m.setTipoComando(EnumTipoCmdPostoSlave.LIBERAR_BOMBA.getValue());
        m.setDataHoraCriacao(new Date());
        m.setBicoBombaCombustivel(preAbastecimento.getBico());
        // Each item is saved as its own command, so two items for the same nozzle give two
        // commands.
        Main.getBean(ServiceNFCeComAutoPostoSlave.class).save(m);
    }

}
