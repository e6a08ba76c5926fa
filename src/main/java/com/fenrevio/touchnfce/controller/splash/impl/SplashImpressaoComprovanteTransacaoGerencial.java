/*
 * Prints a TEF management-transaction receipt from a HashMap of transaction data in a SplashMain
 * background task. The print result travels back through that same map under the key "impresso",
 * which successTask() reads to decide whether to show the success alert.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.print.impl.PrintComprovanteTransacaoGerencialTEF;

import java.util.HashMap;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashImpressaoComprovanteTransacaoGerencial extends SplashMain implements Initializable {

    private HashMap hash;

    public SplashImpressaoComprovanteTransacaoGerencial(HashMap hash) {
        this.hash = hash;
    }

    @Override
    protected void successTask() {
        // Shown only when the printer call reported true.
        if (Boolean.TRUE.equals(hash.get("impresso"))) {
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
            Boolean impresso = new PrintComprovanteTransacaoGerencialTEF().printTEF(hash);
            // The map is the caller's own reference, so the caller also sees the "impresso" entry;
            // a false or null result means successTask shows no alert.
            hash.put("impresso", impresso);
            return hash;
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
    }

}
