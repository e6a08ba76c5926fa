/*
 * Prints the PIX payment receipt for a note as a background step. call() stores the boolean
 * returned by printPIX in printTef and returns null. Once the step succeeds, successTask shows a
 * confirmation only when that flag is true. Print exceptions are logged and rethrown so errorTask
 * can show their message.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.print.impl.PrintComprovantePIX;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashImpressaoComprovantePIX extends SplashMain implements Initializable {

    private NFCe currentNfce;
    /**
     * Stays false unless printPIX returns true, so a false return produces no message at all.
     */
    private boolean printTef = false;

    public SplashImpressaoComprovantePIX(NFCe currentNfce) {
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
            this.printTef = new PrintComprovantePIX().printPIX(currentNfce);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
        return null;
    }

}
