/*
 * Runs a SiTef card payment for one NFC-e payment as a background splash task and records the
 * result on that payment. call() runs on the worker thread and opens the transaction through
 * UtilSitefPagamento, passing this object as its interactive listener. Each interacaoTef step is
 * handed to a ThreadTEFPagamento on the JavaFX thread while the worker waits for it. On a zero
 * return code, createCDC builds an NFCePagamentoCDC from the result map and links it to the
 * payment, with the card brand looked up by payment type. The currentThread field is shared
 * between the interaction step and the key filter, which uses it to cancel.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementor.constants.enums.cartaocreditositef.EnumConstSitefStatRetorno;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.MainEvents;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.controller.splash.impl.thread.ThreadTEFPagamento;
import com.fenrevio.touchnfce.listeners.ShortcutListener;
import com.fenrevio.touchnfce.model.BandeiraTEF;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCePagamentoCDC;
import com.fenrevio.touchnfce.service.impl.ServiceBandeiraTEF;
import com.fenrevio.touchnfce.utils.sitef.SitefInterativoListener;
import com.fenrevio.touchnfce.utils.sitef.UtilSitefPagamento;
import com.fenrevio.touchnfce.utils.sitef.model.AuxPagamentoNFCe;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

public class SplashTEFPagamento extends SplashMain<AuxPagamentoNFCe> implements Initializable, SitefInterativoListener, ShortcutListener {

    private AuxPagamentoNFCe auxPagamento;
    /**
     * Null until the first interacaoTef call, so the cancel key does nothing before a step exists.
     */
    private ThreadTEFPagamento currentThread;

    public SplashTEFPagamento(AuxPagamentoNFCe auxPagamento) {
        this.auxPagamento = auxPagamento;
        MainEvents.getInstance().setListener(this);

        // Despite its name, this matches Escape with Shift either held or not, so plain Escape
        // also triggers it.
        KeyCombination keyShiftTab = new KeyCodeCombination(KeyCode.ESCAPE, KeyCodeCombination.SHIFT_ANY);
        scene.addEventFilter(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {
                if (keyShiftTab.match(e)) {
                    // The event is consumed only when there is a step to cancel; otherwise it
                    // passes on to other handlers.
                    if (currentThread != null) {
                        currentThread.cancelarTransacao(true);
                        e.consume();
                    }
                }
            }
        });
    }

    @Override
    protected void successTask() {
        updateStatus("Processando...");
    }

    @Override
    protected void errorTask(final WorkerStateEvent workerStateEvent) {
        // The message comes from the exception that call() logs and rethrows.
        Alerts.showAlertError("Erro ao realizar a transação com cartão de crédito:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    // Converte o codigo do tipo de pagamento na modalidade usada pelo SiTef
    private Short getTipoCartao(String tipoCartao) {
        // Example: payment type "10" gives 2 and "17" gives 122, while any unlisted code gives 0.
        // A null code throws NullPointerException.
        if (tipoCartao.equals("04") || tipoCartao.equals("10") || tipoCartao.equals("11")) {
            return (short) 2;
        } else if (tipoCartao.equals("03")) {
            return (short) 3;
        } else if (tipoCartao.equals("13")) {
            return (short) 7;
        } else if (tipoCartao.equals("17")) {
            return (short) 122;
        } else {
            return (short) 0;
        }

    }

    /**
     * Runs on the worker thread, so both failure alerts are posted with Platform.runLater. Returns
     * false without creating a CDC when the payment call returns no map or a "retorno" other than
     * 0, and true after the CDC is filled.
     */
    public boolean abrirTransacaoSitef(AuxPagamentoNFCe aux) {
        Integer tipoCartao = getTipoCartao(aux.getFormaPagNFCe().getTipoPagamento().getCodigo()).intValue();
        Double valor = aux.getNfcePagamento().getValorLiquido();
        NFCe nfce = aux.getNfcePagamento().getNfce();
        HashMap hash = new UtilSitefPagamento().iniciarPagamentoSiTef(
                tipoCartao,
                valor,
                aux.getNfcePagamento().getSerialForSinc(),
                nfce.getDataEmissao(),
                nfce.getDataEmissao(),
                StaticObjects.getUsuario().getPessoa().getIdentificador().toString(),
                "",
                aux,
                StaticObjects.getNFCeCaixa().getRestricoesSitef(),
                this);
        if (hash == null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Alerts.showAlertInfo(MessagesBaseMentor.getErrorMsg("E.NFC._TEF.003"));
                }
            });
            return false;
        }
        // Declared final so the runnable below can read it; a missing code counts as a failure,
        // just like a nonzero one.
        final Integer retorno = (Integer) hash.get("retorno");
        if (retorno == null || retorno != 0) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    EnumConstSitefStatRetorno ret = EnumConstSitefStatRetorno.get(retorno);
                    Alerts.showAlertInfo("Nao houve retorno do TEF." + (ret != null ? ret.getDescricao() : ""));
                }
            });
            return false;
        } else {
            createCDC(aux.getNfcePagamento(), hash);
        }
        return true;
    }


    /**
     * Links the new CDC to the payment in both directions. Keys missing from the map leave the
     * matching fields null. The NSU from "NR_CCD" is also stored as the payment's authorization
     * number.
     */
    private void createCDC(NFCePagamento nfcePagamento, HashMap hash) {
        NFCePagamentoCDC cdc = new NFCePagamentoCDC();
        nfcePagamento.setNfcePagamentoCDC(cdc);
        cdc.setNfcePagamento(nfcePagamento);
        cdc.setNrNFCe(nfcePagamento.getNfce().getNumero());
        cdc.setVia1((String) hash.get("1viaTEF"));
        cdc.setVia2((String) hash.get("2viaTEF"));
        cdc.setNsu((String) hash.get("NR_CCD"));
        cdc.setCodigoBandeiraCartao((String) hash.get("BANDEIRA"));
        nfcePagamento.setCodigoBandeiraTEF(cdc.getCodigoBandeiraCartao());
        // The payment's NFe payment type must be set, because its code decides whether the debit
        // or the credit brand is looked up.
        nfcePagamento.setBandeiraTEF(getBandeiraTEF(nfcePagamento.getTipoPagamentoNFe().getCodigo(), cdc.getCodigoBandeiraCartao()));
        nfcePagamento.setPermitirTEF((short) 1);
        nfcePagamento.setNrAutorizacao(cdc.getNsu());
        if (hash.get("VR_PAGAMENTO") != null) {
            cdc.setValorPagamento(new Double((String) hash.get("VR_PAGAMENTO")));
        }

        if (hash.get("VR_TROCO") != null) {
            // Commas become dots before parsing, so "12,50" is stored as 12.50.
            String valorTroco = (String) hash.get("VR_TROCO");
            cdc.setValorSaque(new Double(valorTroco.replaceAll(",", ".")));
        }
    }

    @Override
    protected AuxPagamentoNFCe call() throws Exception {
        try {
            abrirTransacaoSitef(auxPagamento);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw ex;
        }
        return auxPagamento;
    }

    @Override
    public void firstEscapeKey(KeyEvent evt) {
        defaultTrataEventos(evt);
    }

    @Override
    public void evtKey(KeyEvent evt) {
        defaultTrataEventos(evt);
    }

    @Override
    public void evtAltControl(KeyEvent event) {
    }

    /**
     * Only F10 is handled, by showing an error alert; every other key is ignored.
     */
    private void defaultTrataEventos(KeyEvent evt) {
        switch (evt.getCode()) {
            case F10:
                Alerts.showAlertError("pare aqui");
                break;
        }
    }

    @Override
    public HashMap interacaoTef(HashMap h, JCliSiTefI j, Short restricoesTEF) {
        // Stored in the field before it is posted, so the key filter can cancel this step.
        currentThread = new ThreadTEFPagamento(h, j, restricoesTEF, this);
        Platform.runLater(currentThread);
        while (!currentThread.isFinished()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                Logger.getLogger(SplashTEFPagamento.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return currentThread.getParametros();
    }

    /**
     * Codes "04", "10" and "11", compared ignoring case, look the brand up with flag 0, and any
     * other code, for example "03", uses flag 1. The same three codes map to modality 2 in
     * getTipoCartao.
     */
    private BandeiraTEF getBandeiraTEF(String codigo, String codigoBandeiraCartao) {
        if ((codigo.equalsIgnoreCase("04")) || (codigo.equalsIgnoreCase("10")) || (codigo.equalsIgnoreCase("11"))) {
            ServiceBandeiraTEF service = Main.getBean(ServiceBandeiraTEF.class);
            return service.findByCodigoAndDebCred(codigoBandeiraCartao, (short) 0);
        } else {
            ServiceBandeiraTEF service = Main.getBean(ServiceBandeiraTEF.class);
            return service.findByCodigoAndDebCred(codigoBandeiraCartao, (short) 1);
        }
    }
}
