/*
 * Handles the start-up steps after login in a SplashMain task whose background work only returns
 * true; the real steps run in successTask once the task completes. They start the synchronisations
 * and configure SiTef, then settle the open NFCe's pending TEF payments. Next they create the
 * scale library when the options enable a scale. Finally they switch the primary stage to the main
 * menu, either full screen or maximised, with fixed bounds for one company type.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.modeltemp.ControllerPath;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.utils.UtilSincronizacao;
import com.fenrevio.touchnfce.utils.sitef.UtilSitef;
import com.fenrevio.touchnfce.utils.sitef.UtilSitefPagamento;

import java.util.Objects;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashLogin extends SplashMain<Boolean> implements Initializable {

    public SplashLogin() {
        // runLater queues the initial status text on the JavaFX application thread.
        Platform.runLater(() -> updateStatus("Iniciando o sistema!"));
    }

    @Override
    protected void successTask() {
        abrirTela();
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao iniciar o sistema: \n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected Boolean call() throws Exception {
        return true;
    }

    private void abrirTela() {
        new UtilSincronizacao().initSincs();
        UtilSitef.configurarSiTef();
        // Synchronisations and SiTef configuration are started before the pending-TEF check, which
        // calls into SiTef payment code.
        verificarTransacoesTEFPendentes();

        // Objects.equals tolerates a null option value; only the value 1 creates the scale
        // library.
        if (Objects.equals(StaticObjects.getOpcoes().getPossuiBalanca(), Short.valueOf((short) 1))) {
            StaticObjects.createPesoBalancaLib();
        }

        boolean full = ConfPropertiesLoader.get().getIsFullScreen();
        ControllerPath controllers = Controllers.MENU_PRINCIPAL;
        Main.get().mudaTelaUndecorated(controllers);
        if (full) {
            Main.get().getPrimaryStage().setMaximized(true);
            Main.get().getPrimaryStage().setFullScreen(full);
        } else {
            Main.get().getPrimaryStage().setResizable(true);
            Main.get().maximized();

            // For company type code 6, the windowed stage is then moved and resized to the bounds
            // from the configuration properties, replacing the maximised size.
            if (StaticObjects.getOpcoes().getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo().intValue() == 6) {
                Main.get().getPrimaryStage().setX(ConfPropertiesLoader.get().getXMenuScreen());
                Main.get().getPrimaryStage().setY(ConfPropertiesLoader.get().getYMenuScreen());
                Main.get().getPrimaryStage().setHeight(ConfPropertiesLoader.get().getHeigthMenuScreen());
                Main.get().getPrimaryStage().setWidth(ConfPropertiesLoader.get().getWidthMenuScreen());

            }
        }
    }

    private void verificarTransacoesTEFPendentes() {
        NFCe nfce = StaticObjects.getNfceAberta();
        Boolean achou = false;
        if (nfce != null) {
            for (NFCePagamento pag : nfce.getPagamentos()) {
                // A payment counts as pending when its status is 1 and it has a CDC record whose
                // status is 0.
                if (pag.getStatus().equals(Short.valueOf("1")) && pag.getNfcePagamentoCDC() != null && pag.getNfcePagamentoCDC().getStatus().equals((short) 0)) {
                    achou = true;
                    // The emission date is passed for both date arguments. A return of 0 sets the
                    // CDC record to status 2 and the payment to status 0; any other return leaves
                    // both unchanged.
                    int retorno = new UtilSitefPagamento().finalizarTransacaoSiTef(0, pag.getSerialForSinc(), nfce.getDataEmissao(), nfce.getDataEmissao());
                    if (retorno == 0) {
                        pag.getNfcePagamentoCDC().setStatus((short) 2);
                        pag.setStatus((short) 0);
                    }
                }
            }
        }
        // The open NFCe is refreshed once after the loop whenever a pending payment was found,
        // whether or not its finalisation returned 0.
        if (achou) {
            StaticObjects.refreshNFCe();
        }
    }

}
