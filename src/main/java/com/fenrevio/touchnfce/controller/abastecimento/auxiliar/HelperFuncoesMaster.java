/*
 * Runs pending fuel-pump commands on the master station. The service supplies the pending
 * NFCeComAutoPostoSlave records. Each LIBERAR_BOMBA command releases its nozzle through
 * UtilCentralAbastecimento, and the record is then saved with its execution time.
 */
package com.fenrevio.touchnfce.controller.abastecimento.auxiliar;

import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.constants.EnumTipoCmdPostoSlave;
import com.fenrevio.touchnfce.model.NFCeComAutoPostoSlave;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeComAutoPostoSlave;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.Date;
import java.util.List;

public class HelperFuncoesMaster {

    public void verificaExecutaComdAutomacao() throws Exception {
        ServiceNFCeComAutoPostoSlave service = Main.getBean(ServiceNFCeComAutoPostoSlave.class);
        List<NFCeComAutoPostoSlave> comandos = service.getComandosPendentes();
        // An exception from any command stops the loop and propagates to the caller, so the later
        // commands in the list are not run in that call.
        for (NFCeComAutoPostoSlave cmd : comandos) {
            executarComando(cmd, service);
        }
    }

    private void executarComando(final NFCeComAutoPostoSlave cmd, final ServiceNFCeComAutoPostoSlave service) throws Exception {
        EnumTipoCmdPostoSlave cons = EnumTipoCmdPostoSlave.valueOf(cmd.getTipoComando());
        if (cons == null) {
            return;
        }
        switch (cons) {
            case LIBERAR_BOMBA: {
                // The execution time is set and saved only after the release call returns without
                // throwing.
                UtilCentralAbastecimento.get().liberarBombaAbastecimento(cmd.getBicoBombaCombustivel());
                cmd.setDataHoraExecucao(new Date());
                service.save(cmd);
                break;
            }
        }
    }

}
