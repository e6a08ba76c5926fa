/*
 * Runs the TEF receipt print for one NFCe as a SplashMain background task. call() prints the
 * receipt and records whether printing happened in printTef, and successTask() reads that flag to
 * decide whether to show the success alert. errorTask() shows the message of the exception that
 * ended the task, which call() logs before rethrowing.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.print.impl.PrintComprovanteTEF;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashImpressaoComprovanteTEF extends SplashMain implements Initializable {

    private NFCe currentNfce;
    private boolean printTef = false;

    public SplashImpressaoComprovanteTEF(NFCe currentNfce) {
        this.currentNfce = currentNfce;
    }

    @Override
    protected void successTask() {
        if (printTef) {
            Alerts.showAlertInfo("Comprovante impresso com sucesso!");
        }
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao imprimir comprovante:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected Object call() throws Exception {
        try {
            // printTef is written here and read later by successTask; it stays false when printTEF
            // throws.
            printTef = new PrintComprovanteTEF().printTEF(currentNfce);
            return null;
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
    }

}
