/*
 * Runs a SiTef management transaction as a background splash task and returns the parameter map it
 * worked on. call() reads "modalidade" from the constructor's map, starts the function on a new
 * JCliSiTefI and keeps calling continuaFuncaoSiTefInterativo while it returns 10000. Each of those
 * steps is handed to a ThreadTEFTransacaoGerencial on the JavaFX thread. The field h is shared
 * across the steps: each interaction's result replaces it, and the loop reads its
 * "PROXIMA_ITERACAO" flag.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.controller.splash.impl.thread.ThreadTEFTransacaoGerencial;
import com.fenrevio.touchnfce.utils.sitef.SitefInterativoListener;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashTEFTransacaoGerencial extends SplashMain<HashMap> implements Initializable, SitefInterativoListener {

    private HashMap h;
    private boolean cancelaTransacao;
    private String texto = "";
    private String CABECALHO = "";
    private static String textoVisor = "";

    private Boolean stop;

    public SplashTEFTransacaoGerencial(HashMap h) {
        this.h = h;
    }

    @Override
    protected void successTask() {
        updateStatus("Processando...");
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        exibirAlertError("Erro ao realizar a transação com cartão de crédito:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected HashMap call() throws Exception {
        // A missing key fails unboxing with NullPointerException, which fails the task and reaches
        // errorTask.
        int modalidade = (int) h.get("modalidade");
        realizarTransacaoGerencial(modalidade);
        return h;
    }

    public void realizarTransacaoGerencial(int modalidade) {
        JCliSiTefI j = new JCliSiTefI();
        h = abrirTransacaoGerncial(modalidade, (short) 0, j);
    }

    @Override
    public HashMap interacaoTef(HashMap h, JCliSiTefI j, Short restricoesTEF) {
        this.h = h;
        ThreadTEFTransacaoGerencial thread = new ThreadTEFTransacaoGerencial(h, j, (short) 0, this);
        Platform.runLater(thread);
        while (!thread.isFinished()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                Logger.getLogger(SplashTEFPagamento.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return thread.getParametros();
    }

    private void cancelarTransacao(Boolean cancela) {
        cancelaTransacao = cancela;
    }

    private HashMap abrirTransacaoGerncial(int modalidade, short restricoesSitef, JCliSiTefI j) {
        cancelaTransacao = false;
        int ret = j.iniciaFuncaoAASiTefInterativo(modalidade, "", "", "", "", "", "", "");

        // Holds the start call's code; replaced by the final code after the loop.
        h.put("retorno", ret);

        // 10000 indica que a transacao interativa deve continuar
        if (ret == 10000) {
            while (true) {
                ret = j.continuaFuncaoSiTefInterativo();
                // Comes from the map returned by the previous interaction; null keeps the loop
                // going, and only an explicit false stops it.
                Boolean continuaIteracao = (Boolean) h.get("PROXIMA_ITERACAO");

                if (ret != 10000 || cancelaTransacao || continuaIteracao != null && !continuaIteracao) {
                    break;
                }
                // When the field type is 132, its buffer is saved under "BANDEIRA" before the step
                // is shown.
                if (j.getTipoCampo() == /*0x0084*/ 132) {
                    h.put("BANDEIRA", j.getBuffer());
                }
                h = interacaoTef(h, j, restricoesSitef);
            }
        }
        // Replaces the start code with the last code, and keeps the client object in the map for
        // the caller.
        h.put("retorno", ret);
        h.put("jCliSiTef", j);
        return h;
    }

    private void exibirAlertError(String buffer) {
        Platform.runLater(() -> Alerts.showAlertError(buffer));
    }

}
