/*
 * Resends a list of problem NFCe notes to SEFAZ through HelperNFCeSefaz in a SplashMain background
 * task. The consistency controller's table is refreshed whether the task succeeds or fails.
 * setParams must supply both the notes and the controller before the task runs, since both
 * completion handlers call the controller. The note list is cleared after either outcome.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.consistencianfce.ConsistenciaNFCeController;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.helpers.nfcesefaz.HelperNFCeSefaz;
import com.fenrevio.touchnfce.model.NFCe;

import java.io.StringWriter;
import java.util.List;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

import lombok.Setter;

@Setter
public class SplashResolvePendNFCe extends SplashMain implements Initializable {

    private List<NFCe> nfces;
    private ConsistenciaNFCeController controller;

    @Override
    protected void successTask() {
        controller.iniciaElementosTable();
        nfces = null;
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        StringWriter stackTraceWriter = new StringWriter();
        for (StackTraceElement st : workerStateEvent.getSource().getException().getStackTrace()) {
            stackTraceWriter.write(st.toString() + "\n");
        }
        String temp = stackTraceWriter.toString();
        // Each stack frame goes on its own line, and only the first 300 characters of the joined
        // trace reach the alert.
        if (temp.length() > 300) {
            temp = temp.substring(0, 300);
        }
        Alerts.showAlertError("Erro ao consultar a NFCe:\n\n" + workerStateEvent.getSource().getException().getMessage() + "\n" + temp);
        controller.iniciaElementosTable();
        // Only the failure path also clears the shared current NFCe in StaticObjects.
        StaticObjects.clearNFCe();
        nfces = null;
    }

    @Override
    protected Object call() throws Exception {
        Boolean envio = new HelperNFCeSefaz().enviarNotasComProblema(nfces);
        // A false result from the helper is reported as the notes already being sent in the
        // background; this alert comes from call() itself, not from a completion handler.
        if (!envio) {
            Alerts.showAlertInfo("As notas já estão sendo enviadas em segundo plano!");
        }
        return envio;
    }

    /**
     * Has the same effect as calling the two Lombok setters together.
     */
    public void setParams(List<NFCe> nfces, ConsistenciaNFCeController controller) {
        this.nfces = nfces;
        this.controller = controller;
    }

}
