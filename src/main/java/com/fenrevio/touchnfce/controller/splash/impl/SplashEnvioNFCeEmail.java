/*
 * Emails an emitted note as a background step, using the given options and optional extra
 * addresses, and returns the resulting LogEmail. Success shows an info alert and returns to the
 * last page recorded in StaticObjects. Failure only shows an error alert, so the screen stays
 * where it is. Exceptions from the email utility are logged and rethrown so errorTask can report
 * their message.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.email.LogEmail;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.tasks.utils.UtilEmail;

import java.util.LinkedList;
import java.util.List;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashEnvioNFCeEmail extends SplashMain<LogEmail> implements Initializable {

    private NFCe nfce;
    private NFCeOpcoes opcoes;
    /**
     * Starts as an empty list, so the two-argument constructor passes an empty list rather than
     * null. The three-argument constructor replaces it with whatever list it receives.
     */
    private List<String> outrosEmails = new LinkedList<>();

    public SplashEnvioNFCeEmail(NFCe nfce, NFCeOpcoes opcoes, List<String> outrosEmails) {
        this.nfce = nfce;
        this.opcoes = opcoes;
        this.outrosEmails = outrosEmails;
    }

    public SplashEnvioNFCeEmail(NFCe nfce, NFCeOpcoes opcoes) {
        this.nfce = nfce;
        this.opcoes = opcoes;
    }

    @Override
    protected void successTask() {
        Alerts.showAlertInfo("Email enviado com sucesso!");
        Main.get().mudaTela(StaticObjects.getUltimaPagina());
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao enviar a NFCe por email:\n\n" + workerStateEvent.getSource().getException().getMessage());

    }

    @Override
    protected LogEmail call() throws Exception {
        try {
            LogEmail retorno = UtilEmail.enviaNFePorEmail(nfce, opcoes, outrosEmails, true);
            return retorno;
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
    }
}
