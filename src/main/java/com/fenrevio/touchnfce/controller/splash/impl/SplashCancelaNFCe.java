/*
 * Dialog task that cancels an NFCe through HelperNFCeSefaz on a worker thread. Before calling show
 * or showAndWait, the caller sets the NFCe, the justification and the user through the Lombok
 * setters. On success the open NFCe in StaticObjects is reloaded; on failure the stack trace is
 * printed and an error alert is shown.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.helpers.nfcesefaz.HelperNFCeSefaz;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.Usuario;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

import lombok.Setter;

public class SplashCancelaNFCe extends SplashMain<NFCe> implements Initializable {

    @Setter
    private NFCe nfce;
    @Setter
    private String justificativa;
    @Setter
    private Usuario usuario;

    /**
     * Runs on the FX thread only when call() returns without throwing.
     */
    @Override
    protected void successTask() {
        StaticObjects.reloadNFCeAberta();
    }

    /**
     * The exception here is the one rethrown by call(); its message is appended to the fixed error
     * text.
     */
    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        workerStateEvent.getSource().getException().printStackTrace();
        Alerts.showAlertError("Erro ao enviar/cancelar/inutilizar a NFCe:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    /**
     * The exception is logged and then rethrown, so the task ends FAILED and errorTask receives
     * that same exception. The NFCe returned by cancelar becomes the task's value.
     */
    @Override
    protected NFCe call() throws Exception {
        try {
            return new HelperNFCeSefaz().cancelar(nfce, justificativa, usuario);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
    }

    private boolean isValidToCancel() {
        if (TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.CANCELADA.getValue())) {
            Alerts.showAlertError("NFCe já se encontra cancelada.");
            return false;
        } else if (TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue())
                || TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue())
                || TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO_NAO_HABILITADO.getValue())
                || TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue())) {
            Alerts.showAlertError("NFCe denegada. Não é possível cancelar.");
            return false;
        }
        return true;
    }

    private boolean isAutorizada() {
        return TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.AUTORIZADA.getValue())
                || TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
    }

}
