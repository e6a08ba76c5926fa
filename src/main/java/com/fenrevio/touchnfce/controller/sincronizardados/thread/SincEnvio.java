/*
 * Runs the outgoing synchronization on a worker thread and reports its progress into a JavaFX text
 * area. One shared instance exists, and getInstance rebinds it to whatever text area the screen
 * passes. run marks the instance busy, stops early if the company has sync locked, then registers
 * itself as listener on the SincEnvFactory singleton and starts the send. The factory calls back
 * the listener methods, which append lines through Platform.runLater. Failures end up as their
 * message in the text area and in the log.
 */
package com.fenrevio.touchnfce.controller.sincronizardados.thread;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.sinc.send.SincEnvBase;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.sinc.send.SincEnvListener;
import com.fenrevio.touchnfce.sinc.send.SincParamsSend;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.control.TextArea;

public class SincEnvio extends BaseSinc implements SincEnvListener, Runnable {

    /**
     * Single shared runner, created on the first getInstance call.
     */
    private static SincEnvio instance;
    private String sincEnvio = "";
    private TextArea txtDadosEnviados;
    /**
     * True while idle; volatile so the value written in finally on the worker thread is seen by
     * the next run's check.
     */
    private volatile boolean isFinish = true;

    private SincEnvio(TextArea txtDadosEnviados) {
        this.txtDadosEnviados = txtDadosEnviados;
        updateTextArea(sincEnvio);
    }

    public static SincEnvio getInstance(TextArea txtDadosEnviados) {
        if (instance == null) {
            instance = new SincEnvio(txtDadosEnviados);
        } else {
            // Rebinding sends messages to the current screen's text area when the screen is opened
            // again.
            instance.txtDadosEnviados = txtDadosEnviados;
        }
        return instance;
    }

    @Override
    public void run() {
        // checked outside the try so a rejected run does not reset the running flag
        synchronized (this) {
            if (!isFinish) {
                System.out.println("SINCRONIZACAO DE ENVIO EM ANDAMENTO");
                return;
            }
            isFinish = false;
        }
        try {
            if (checkLockSinc()) {
                updateTextArea("A sincronização está bloqueada nas opções de sua empresa.\n");
                return;
            }
            // The flag is reset in finally, so a blocked run returns with the flag true again.
            sincEnvio = "";
            DadosSincronizacao dadosSincronizacao = StaticObjects.getDadosSincronizacao();
            // Unlike the receive side, the send parameters also carry the NFCe caixa object from
            // StaticObjects.
            SincParamsSend params = new SincParamsSend(dadosSincronizacao, StaticObjects.getNFCeCaixa());
            // The listener is set on the shared factory before startSinc so the callbacks of this
            // run reach this instance.
            SincEnvFactory.getInstance().setListener(this);
            SincEnvFactory.getInstance().startSinc(params);
        } catch (ExceptionIO | ExceptionReflection | ExceptionWebService | ExceptionDecodeHexString64 e) {
            updateTextArea(e.getMessage());
            e.printStackTrace();
            Logger.getLogger(SincEnvio.class.getName()).log(Level.SEVERE, null, e);
        } catch (Exception ex) {
            updateTextArea(ex.getMessage());
            ex.printStackTrace();
            Logger.getLogger(SincEnvio.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            isFinish = true;
        }
    }

    /**
     * Null or empty messages and an unbound text area are ignored. Otherwise the append is posted
     * to the FX thread, because callers run on the worker thread, and posts run in call order.
     */
    private void updateTextArea(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        if (txtDadosEnviados == null) {
            return;
        }
        Platform.runLater(() -> txtDadosEnviados.appendText(message));
    }

    @Override
    public void onSincProgressItemRec(long perc) {
    }

    @Override
    public void beforeSincEnv(List<SincEnvBase> sincs) {
        // Like the appends, the clear is queued on the FX thread.
        Platform.runLater(() -> txtDadosEnviados.clear());
        updateTextArea("Iniciando Sincronização.\n");
    }

    @Override
    public void onSincDataSizeEnv(SincEnvBase base, double perc) {
        updateTextArea("Verificando dados " + base.getDescSinc() + "\n");
    }

    @Override
    public void onSincDataEnv(SincEnvBase base, double perc) {
        // The latest progress line is kept in sincEnvio; perc is shown with two decimals via
        // ToolFormatter, and the trailing newline puts each update on its own line.
        sincEnvio = "Sincronizando Envio: " + base.getDescSinc() + " " + ToolFormatter.formataNumero(perc, 2) + "%\n";
        updateTextArea(sincEnvio);
    }

    @Override
    public void afterSincEnv(List<SincEnvBase> sincs, Date in, Date end, Long durationInSeconds) {
        // The closing message has no trailing newline; the next run starts with beforeSincEnv
        // clearing the area.
        updateTextArea("Sincronização terminada.");
    }

}
