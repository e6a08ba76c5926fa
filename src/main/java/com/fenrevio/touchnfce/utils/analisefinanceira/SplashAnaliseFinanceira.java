package com.fenrevio.touchnfce.utils.analisefinanceira;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchvomodel.vo.estatisticascliente.nfce.DTONFCeEstatisticasPessoa;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

/**
 * Queries the server for the client's financial statistics while the splash is shown. The result
 * is read by the caller through get(); a failure is left to the caller, which gets it from get().
 */
public class SplashAnaliseFinanceira extends SplashMain<DTONFCeEstatisticasPessoa> implements Initializable {

    private final Cliente cliente;

    public SplashAnaliseFinanceira(Cliente cliente) {
        this.cliente = cliente;
        Platform.runLater(() -> updateStatus("Consultando a situação financeira do cliente..."));
    }

    @Override
    protected void successTask() {
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        TLogger.get(this.getClass()).error(workerStateEvent.getSource().getException());
    }

    @Override
    protected DTONFCeEstatisticasPessoa call() throws Exception {
        return SincOthers.analiseCreditoCliente(
                cliente.getPessoa().getIdentificador(),
                StaticObjects.getEmpresa().getIdentificador());
    }
}
