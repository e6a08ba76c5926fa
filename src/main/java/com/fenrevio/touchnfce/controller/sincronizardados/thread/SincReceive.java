/*
 * Runs the incoming synchronization on a worker thread and writes its progress into a JavaFX text
 * area. Like the send side, it is one shared instance that getInstance rebinds to the screen's
 * text area. A busy flag guards it, and the company sync lock is checked before starting. Its
 * parameters hold only DadosSincronizacao, and it registers itself on the SincFactory singleton,
 * whose callbacks report a checking phase and a receiving phase with percentages. Each catch
 * branch and the finally set the flag back to idle, and failures leave their message in the text
 * area and the log.
 */
package com.fenrevio.touchnfce.controller.sincronizardados.thread;

import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.sinc.receive.SincBase;
import com.fenrevio.touchnfce.sinc.receive.SincFactory;
import com.fenrevio.touchnfce.sinc.receive.SincListener;
import com.fenrevio.touchnfce.sinc.receive.SincParams;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.control.TextArea;

public class SincReceive extends BaseSinc implements SincListener, Runnable {

    /**
     * Single shared runner, created on the first getInstance call; later calls only swap in the
     * new text area.
     */
    private static SincReceive instance;

    private String sincRecebimento = "";
    private TextArea txtDadosRecebidos;
    /**
     * True while no receive is running; volatile because it is written on the worker thread and
     * read by the next run.
     */
    private volatile boolean isFinish = true;

    private SincReceive(TextArea txtDadosRecebidos) {
        this.txtDadosRecebidos = txtDadosRecebidos;
    }

    public static SincReceive getInstance(TextArea txtDadosRecebidos) {
        if (instance == null) {
            instance = new SincReceive(txtDadosRecebidos);
        } else {
            instance.txtDadosRecebidos = txtDadosRecebidos;
        }
        return instance;
    }

    @Override
    public void run() {
        // checked outside the try so a rejected run does not reset the running flag
        synchronized (this) {
            if (!isFinish) {
                System.out.println("Sincronizacao ja esta em andamento em segundo plano. ");
                return;
            }
            isFinish = false;
        }
        try {
            if (checkLockSinc()) {
                updateTextArea("A sincronização está bloqueada nas opções de sua empresa.\n");
                return;
            }
            updateTextArea("");
            // Cleared so that afterSincRec in this run cannot repeat a progress line left over
            // from an earlier run.
            sincRecebimento = "";
            DadosSincronizacao dadosSincronizacao = StaticObjects.getDadosSincronizacao();
            SincParams params = new SincParams(dadosSincronizacao);
            // The listener is set first so the callbacks fired during startSincRecebimento reach
            // this instance.
            SincFactory.getInstance().setListener(this);
            SincFactory.getInstance().startSincRecebimento(params);
            isFinish = true;
        } catch (ExceptionIO | ExceptionReflection | ExceptionWebService | ExceptionDecodeHexString64 | ExceptionZip e) {
            isFinish = true;
            updateTextArea(e.getMessage());
            e.printStackTrace();
            Logger.getLogger(SincReceive.class.getName()).log(Level.SEVERE, null, e);
        } catch (FileNotFoundException e) {
            isFinish = true;
            updateTextArea(e.getMessage());
            e.printStackTrace();
            Logger.getLogger(SincReceive.class.getName()).log(Level.SEVERE, null, e);
        } catch (ExceptionCertificado exceptionCertificado) {
            isFinish = true;
            exceptionCertificado.printStackTrace();
            updateTextArea(exceptionCertificado.getMessage());
            Logger.getLogger(SincReceive.class.getName()).log(Level.SEVERE, null, exceptionCertificado);
        } catch (Exception ex) {
            isFinish = true;
            updateTextArea(ex.getMessage());
            ex.printStackTrace();
            Logger.getLogger(SincReceive.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            isFinish = true;
        }
    }

    /**
     * Ignores null or empty text and an unbound text area. Otherwise the append is posted to the
     * FX thread, which keeps messages in call order.
     */
    private void updateTextArea(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        if (txtDadosRecebidos == null) {
            return;
        }
        Platform.runLater(() -> txtDadosRecebidos.appendText(message));
    }

    @Override
    public void onSincProgressItemRec(long perc) {
    }

    @Override
    public void beforeSincRec(List<SincBase> sincs) {
        // The clear is queued on the FX thread ahead of the appends.
        Platform.runLater(txtDadosRecebidos::clear);
        updateTextArea("Iniciando Sincronizacao.");
    }

    @Override
    public void onSincDataSizeRec(SincBase base, double perc) {
        // Both phases format perc with two decimals via ToolFormatter and end with a newline; the
        // latest line stays in sincRecebimento for afterSincRec.
        sincRecebimento = "Verificando Dados: " + base.getDescSinc() + " " + ToolFormatter.formataNumero(perc, 2) + "%\n";
        updateTextArea(sincRecebimento);
    }

    @Override
    public void onSincDataRec(SincBase base, double perc) {
        sincRecebimento = "Sincronizando Recebimento: " + base.getDescSinc() + " " + ToolFormatter.formataNumero(perc, 2) + "%\n";
        updateTextArea(sincRecebimento);
    }

    @Override
    public void afterSincRec(List<SincBase> sincs, Date in, Date end, Long durationInSeconds) {
        // Shows the last progress line again just above the closing text. If no progress callback
        // ran, the field is still empty, so updateTextArea skips it.
        updateTextArea(sincRecebimento);
        updateTextArea("Sincronizacao terminada.");
    }

}
