/*
 * Acts as a status dialog during card payment, built on SplashMain with a task that does nothing.
 * updateStatus sets the text and opens the dialog if it is not already showing, and the caller
 * closes it with closeDialog.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.touchnfce.controller.splash.SplashMain;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashPagamentoCartao extends SplashMain<Boolean> implements Initializable {

    public SplashPagamentoCartao(String initialMessage) {
        updateStatus(initialMessage);
    }

    @Override
    protected void successTask() {
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {

    }

    @Override
    protected Boolean call() throws Exception {
        return true;
    }

    @Override
    public void updateStatus(String m) {
        // The text change and the show both run on the FX thread, and the isShowing check stops
        // repeated updates from reopening the dialog.
        Platform.runLater(() -> {
            text.setText(m);
            if (!dialog.isShowing()) {
                dialog.showAndWait();
            }
        });
    }

    public void closeDialog() {
        dialog.close();
    }
}
