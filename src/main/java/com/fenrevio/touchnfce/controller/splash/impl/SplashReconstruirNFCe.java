/*
 * Rebuilds an NFCe in a SplashMain background task by calling UtilNFCe.reconstruirNFCe with the
 * note and the price-update flag. Both are supplied through Lombok setters before the task runs.
 * The rebuilt NFCe is the task's result, and any failure is logged, rethrown and shown in an error
 * alert.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

import lombok.Getter;
import lombok.Setter;

@Setter
public class SplashReconstruirNFCe extends SplashMain<NFCe> implements Initializable {

    private NFCe nfce;
    @Getter
    private Boolean atualizarValorProduto;

    @Override
    protected void successTask() {
        Alerts.showAlertInfo("NFC-e reconstruida com sucesso!");
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao reconstruir a NFC-e:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected NFCe call() throws Exception {
        try {
            // atualizarValorProduto has no default, so it is passed as null unless it has been
            // set.
            return UtilNFCe.reconstruirNFCe(nfce, getAtualizarValorProduto());
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
    }
}
