/*
 * Handles one step of an interactive card-payment exchange. Each run reads the next command, field
 * type and buffer from the jCliSiTefI object. It answers in one of three ways: by storing results
 * in the shared parametros map, by updating the splash status text, or by showing a dialog whose
 * outcome goes back through setBuffer and setContinuaNavegacao. For commands 30 and 34, a
 * restricoesTEF value of 1 feeds back values already held in the AUX_PAGAMENTO entry instead of
 * asking the operator. Pressing F10 sets a stop flag, and several command handlers check it to
 * flag cancellation rather than prompt. Any throwable ends the step with navigation -1 and
 * cancellation, and finished is set only after all of the step's writes.
 */
package com.fenrevio.touchnfce.controller.splash.impl.thread;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.MainEvents;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.dialogs.DialogComboBox;
import com.fenrevio.touchnfce.controller.dialogs.DialogFieldMaxLenght;
import com.fenrevio.touchnfce.controller.splash.impl.SplashTEFPagamento;
import com.fenrevio.touchnfce.listeners.ShortcutListener;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;
import com.fenrevio.touchnfce.utils.sitef.model.AuxPagamentoNFCe;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javafx.scene.input.KeyEvent;

/**
 * The constructor registers each instance with MainEvents as the shortcut listener, so key events
 * reach evtKey while the step runs.
 */
public class ThreadTEFPagamento implements Runnable, ShortcutListener {

    private boolean finished;
    /**
     * Map owned by the caller and shared with it. This class reads "contador" and "AUX_PAGAMENTO"
     * and writes result fields and cancellation flags back into it.
     */
    private HashMap parametros;
    JCliSiTefI jCliSiTefI;
    /**
     * A value of 1 selects the restricted handlers for commands 30 and 34. A null value throws
     * NullPointerException at shortValue(), which run() turns into a cancellation.
     */
    Short restricoesTEF;
    private String texto = "";
    /**
     * Set by command 4. It serves as the title of the option combo box and as the prompt of the
     * masked password input.
     */
    private String CABECALHO = "";
    /**
     * Static, so it is shared by every instance and outlives a single step. A display message
     * stored by one run still decides whether a later run waits before reading its command.
     */
    private static String textoVisor = "";
    /**
     * Mirrors the "cancelaTransacao" entry that cancelarTransacao writes into parametros.
     */
    private boolean cancelaTransacao;
    private SplashTEFPagamento splashTEFPagamento;
    /**
     * Three states. It is null until F10 is first pressed, true after the press, and false once a
     * handler that resets it has cancelled.
     */
    private Boolean stop;

    public ThreadTEFPagamento(HashMap parametros, JCliSiTefI jCliSiTefI, Short restricoesTEF,
            SplashTEFPagamento splashTEFPagamento) {
        this.parametros = parametros;
        this.jCliSiTefI = jCliSiTefI;
        this.restricoesTEF = restricoesTEF;
        this.splashTEFPagamento = splashTEFPagamento;
        // Registration happens here, before run(), so F10 can be caught even while an earlier
        // dialog is open.
        MainEvents.getInstance().setListener(this);
    }

    @Override
    public void run() {
        // Catching Throwable, not only Exception, guarantees that setFinished(true) is reached.
        // The step then reports navigation -1 and a cancelled transaction instead of dying
        // silently.
        try {
            callRunInternal();
        } catch (Throwable t) {
            t.printStackTrace();
            this.jCliSiTefI.setContinuaNavegacao(-1);
            cancelarTransacao(true);
        }
        setFinished(true);
    }

    /**
     * Reads exactly one command from jCliSiTefI and dispatches it. Any reply is left in the
     * jCliSiTefI buffer and continuation flag for the caller to pass on.
     */
    public void callRunInternal() {
        // When the previous display message was the pinpad QR prompt (compared ignoring case), the
        // step pauses five seconds before reading the next command.
        if (textoVisor != null) {
            if (textoVisor.equalsIgnoreCase("Solicite a leitura do QR Code no pinpad utilizando o Smartphone")) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ThreadTEFPagamento.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Integer proximoComando = this.jCliSiTefI.getProximoComando();
        System.out.println("TipoCampo: " + jCliSiTefI.getTipoCampo());
        System.out.println("Comando: " + proximoComando + "  Buffer: " + jCliSiTefI.getBuffer());

        // Unboxing throws NullPointerException if parametros has no "contador" entry. The catch in
        // run() then ends the step as a cancellation.
        int contador = (Integer) parametros.get("contador");

        // Unboxing proximoComando here also throws on null. Commands with no case do nothing, so
        // the continuation flag keeps whatever value it already had.
        switch (proximoComando) {
            // Command 0 carries a result field, which setInformacoesTEF stores by field type.
            case 0: {
                setInformacoesTEF();
                break;
            }
            case 1: {
                texto = this.jCliSiTefI.getBuffer();
                break;
            }
            // Command 3 is a display message. It goes to the splash screen and is also kept in the
            // static textoVisor for the QR delay check.
            case 3: {
                texto = this.jCliSiTefI.getBuffer();
                textoVisor = this.jCliSiTefI.getBuffer();
                splashTEFPagamento.updateStatus(textoVisor);
                break;
            }
            case 4: {
                CABECALHO = this.jCliSiTefI.getBuffer();
                break;
            }
            case 11: {
                texto = "";
                break;
            }
            case 13: {
                texto = "";
                break;
            }
            // Every guarded command follows the same pattern: if F10 was pressed, it flags
            // cancellation and resets stop to false, so the next prompt shows normally. Otherwise
            // it asks the operator.
            case 20: {
                if (stop != null) {
                    if (stop) {
                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }
                exibirAlertInputCancelaConfirma();
                break;
            }
            case 21: {
                if (stop != null) {
                    if (stop) {
                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }
                exibirAlertInputComboBox(this.jCliSiTefI.getBuffer());
                break;
            }
            // Unlike the other guarded commands, this one does not reset stop. The next handler
            // that checks the flag therefore cancels too.
            case 22: {
                if (stop != null) {
                    if (stop) {
                        cancelarTransacao(true);
                        break;
                    }
                }
                // Either length branch shows the whole buffer in an info alert.
                if (this.jCliSiTefI.getBuffer().trim().length() <= 150) {
                    exibirAlertInfo(this.jCliSiTefI.getBuffer());
                    break;
                }
                exibirAlertInfo(this.jCliSiTefI.getBuffer());
                break;
            }
            // Command 23 only reacts to a pending F10 press and otherwise does nothing.
            case 23: {
                if (stop != null) {
                    if (stop) {
                        cancelarTransacao(true);
                        stop = false;
                    }
                }
                break;
            }
            case 30: {
                if (stop != null) {
                    if (stop) {
                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }
                getComandoCampo30();
                break;
            }
            case 34: {
                if (stop != null) {
                    if (stop) {
                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }
                getComandoCampo34();
                break;
            }
            case 50: {
                if (stop != null) {
                    if (stop) {
                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }
                getComandoCampo50LeituraQRCOde();
                break;
            }
            case 51: {
                System.out.println("Retorno do sitef ja autorizando a remover o qrCode da tela");
                break;
            }
            case 52: {
                //Visor de TEF
                getComando52();
                break;
            }
        }
    }

    /**
     * Writes both the field and the map entry, so the caller can see the cancellation through
     * getParametros.
     */
    public void cancelarTransacao(Boolean cancela) {
        this.cancelaTransacao = cancela;
        parametros.put("cancelaTransacao", cancela);
    }

    /**
     * Maps result field types to parametros keys. A repeated type overwrites the earlier value,
     * and types without a case are ignored.
     */
    private void setInformacoesTEF() {
        Integer tipoCampo = this.jCliSiTefI.getTipoCampo();
        switch (tipoCampo) {
            case 105: {
                parametros.put("DATA_CCD", this.jCliSiTefI.getBuffer());
                break;
            }
            case 121: {
                parametros.put("1viaTEF", this.jCliSiTefI.getBuffer());
                break;
            }
            case 122: {
                parametros.put("2viaTEF", this.jCliSiTefI.getBuffer());
                break;
            }
            case 130: {
                parametros.put("VR_TROCO", this.jCliSiTefI.getBuffer());
                break;
            }
            case 134: {
                parametros.put("NR_CCD", this.jCliSiTefI.getBuffer());
                break;
            }
            case 138: {
                parametros.put("VR_RECEBIDO", this.jCliSiTefI.getBuffer());
                break;
            }
            case 139: {
                parametros.put("VR_ENTRADA", this.jCliSiTefI.getBuffer());
                break;
            }
            case 145: {
                parametros.put("VR_PAGAMENTO", this.jCliSiTefI.getBuffer());
                break;
            }
            case 4029: {
                parametros.put("VR_DESCONTO_CIELO_PREMIA", this.jCliSiTefI.getBuffer());
                break;
            }
        }
    }

    private void getComandoCampo30() {
        if (restricoesTEF.shortValue() == 1) {
            verificarTipoCampoComando30Restrito();
        } else {
            verificarTipoCampoComando30NaoRestrito();
        }
    }

    /**
     * Fills card fields from the AUX_PAGAMENTO object when they are present. Each one is cleared
     * after use, so a second request for the same field falls back to operator input. The prefill
     * branches write only the buffer and leave the continuation flag as it was.
     */
    private void verificarTipoCampoComando30Restrito() {
        int tipoCampo = this.jCliSiTefI.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) parametros.get("AUX_PAGAMENTO");
        switch (tipoCampo) {
            case 500: {
                exibirAlertInputMascarado(CABECALHO);
                return;
            }
            case 505: {
                // This branch checks the till's own restrictions setting from StaticObjects, not
                // restricoesTEF. It reads auxPagamento without a null check, so a missing
                // AUX_PAGAMENTO entry throws here.
                if (StaticObjects.getNFCeCaixa().getRestricoesSitef().shortValue() == 1) {
                    this.jCliSiTefI.setBuffer(auxPagamento.getFormaPagNFCe().getNumeroParcelas().toString());
                } else {
                    exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                }

                return;
            }
            case 512: {
                // A stored value is used only if its trimmed length fits the field limits. For
                // example, with minimum 13 and maximum 19, a 16-character number is sent, while a
                // 12-character one opens the dialog.
                if (auxPagamento != null && auxPagamento.getNrCartao() != null && validarTamanho(auxPagamento.getNrCartao())) {
                    this.jCliSiTefI.setBuffer(auxPagamento.getNrCartao());
                    auxPagamento.setNrCartao(null);
                } else {
                    exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                }
                return;
            }
            case 513: {
                if (auxPagamento != null && auxPagamento.getDataValidadeCartao() != null && validarTamanho(auxPagamento.getDataValidadeCartao())) {
                    this.jCliSiTefI.setBuffer(auxPagamento.getDataValidadeCartao());
                    auxPagamento.setDataValidadeCartao(null);
                } else {
                    exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                }
                return;
            }
            case 514: {
                if (auxPagamento != null && auxPagamento.getCodSegurancaCartao() != null && validarTamanho(auxPagamento.getCodSegurancaCartao())) {
                    this.jCliSiTefI.setBuffer(auxPagamento.getCodSegurancaCartao());
                    auxPagamento.setCodSegurancaCartao(null);
                } else {
                    exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                }
                return;
            }
            case 515: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            case 516: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            default: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
        }
    }

    /**
     * Caps the operator's entry at the maximum length that jCliSiTefI reports for the current
     * field.
     */
    private void exibirAlertInputTextoValidado(String buffer) {
        Short tamMaximo = this.jCliSiTefI.getTamanhoMaximo();
        exibirAlertInputTexto(buffer, tamMaximo);
    }

    /**
     * Only field type 516 is stored, as "NR_CCD". Because it runs after the monetary dialog, it
     * reads the buffer as the operator's entry left it.
     */
    private void setPropertyCCD() {
        Integer tipoCampo = this.jCliSiTefI.getTipoCampo();
        switch (tipoCampo) {
            case 516: {
                parametros.put("NR_CCD", this.jCliSiTefI.getBuffer());
                break;
            }
        }
    }

    /**
     * The check is inclusive at both ends and uses the trimmed length. With minimum 3 and maximum
     * 4, " 123 " trims to 3 characters and passes. A null argument throws, which is why callers
     * test for null first.
     */
    private Boolean validarTamanho(String nrCartao) {
        Short tamMinimo = this.jCliSiTefI.getTamanhoMinimo();
        Short tamMaximo = this.jCliSiTefI.getTamanhoMaximo();
        return nrCartao.trim().length() >= tamMinimo && nrCartao.trim().length() <= tamMaximo;
    }

    /**
     * Every field type here, including the card fields, is asked of the operator through the
     * length-limited text dialog.
     */
    private void verificarTipoCampoComando30NaoRestrito() {
        int tipoCampo = this.jCliSiTefI.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) parametros.get("AUX_PAGAMENTO");
        switch (tipoCampo) {
            case 500: {
                exibirAlertInputMascarado(CABECALHO);
                return;
            }
            case 505: {
                //número de parcelas
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            case 512: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            case 513: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            case 514: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            case 515: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            case 516: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
            default: {
                exibirAlertInputTextoValidado(this.jCliSiTefI.getBuffer());
                return;
            }
        }
    }

    private void getComandoCampo34() {
        if (restricoesTEF.shortValue() == 1) {
            verificarTipoCampoComando34Restrito();
        } else {
            verificarTipoCampoComando34NaoRestrito();
        }
    }

    /**
     * Types 130 and 504 are answered from AUX_PAGAMENTO, formatted with two decimals and with no
     * dialog. Any other type asks the operator, and a missing AUX_PAGAMENTO entry throws on the
     * first two types.
     */
    private void verificarTipoCampoComando34Restrito() {
        int tipoCampo = this.jCliSiTefI.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) parametros.get("AUX_PAGAMENTO");
        switch (tipoCampo) {
            case 130: {
                // valor de troco ou saque
                this.jCliSiTefI.setBuffer(ToolFormatter.formataNumero(auxPagamento.getValorSaque(), 2));
                return;
            }
            case 504: {
                this.jCliSiTefI.setBuffer(ToolFormatter.formataNumero(auxPagamento.getValorTaxaServico(), 2));
                return;
            }
            default: {
                exibirAlertInputMonetario(this.jCliSiTefI.getBuffer());
                return;
            }
        }
    }

    /**
     * In unrestricted mode every monetary field type is asked of the operator.
     */
    private void verificarTipoCampoComando34NaoRestrito() {
        int tipoCampo = this.jCliSiTefI.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) parametros.get("AUX_PAGAMENTO");
        switch (tipoCampo) {
            case 130: {
                exibirAlertInputMonetario(this.jCliSiTefI.getBuffer());
                return;
            }
            //TEF SOLICITA A TAXA DA OPERAÇÃO
            case 504: {
                exibirAlertInputMonetario(this.jCliSiTefI.getBuffer());
                return;
            }
            default: {
                exibirAlertInputMonetario(this.jCliSiTefI.getBuffer());
                return;
            }
        }
    }

    /**
     * Offers "0-Sim" and "1-Nao" and sends the first character of the choice, "0" or "1". Status 2
     * sends "0" with continuation 0, which gives the same reply as choosing "0-Sim". Status 1
     * sends navigation 1 without touching the buffer.
     */
    private void exibirAlertInputCancelaConfirma() {
        String sim = "0-Sim";
        String nao = "1-Nao";
        List<String> dados = new ArrayList<>();
        dados.add(sim);
        dados.add(nao);
        DialogComboBox dialog = Alerts.showDialogComboBox(this.jCliSiTefI.getBuffer(), dados);
        switch (dialog.getStatus()) {
            case 0://Continuar
            {
                String valor = (String) dialog.getSelectedItem();
                this.jCliSiTefI.setContinuaNavegacao(0);
                this.jCliSiTefI.setBuffer(valor.substring(0, 1));
                break;
            }
            case 1:// retorna 1
            {
                this.jCliSiTefI.setContinuaNavegacao(1);
                break;
            }
            case 2://VOLTAR
            {
                this.jCliSiTefI.setContinuaNavegacao(0);
                this.jCliSiTefI.setBuffer("0");
                break;
            }
        }
    }

    private void exibirAlertInfo(String buffer) {
        Alerts.showAlertInfo(buffer);
    }

    private void exibirAlertError(String buffer) {
        Alerts.showAlertError(buffer);
    }

    /**
     * Dialog status 0 sends the typed value with continuation 0. Status 1 sends navigation 1.
     * Status 2 shows "Operação cancelada!" and sends -1.
     */
    private void exibirAlertInputTexto(String buffer, Short tamanhoMaximo) {
        DialogFieldMaxLenght dialog = Alerts.showDialogInputTextMaxSize(buffer, tamanhoMaximo.intValue());
        switch (dialog.getStatus()) {
            case 0://Continuar
            {
                String valor = dialog.getValue();
                this.jCliSiTefI.setContinuaNavegacao(0);
                this.jCliSiTefI.setBuffer(valor);
                break;
            }
            case 1:// retorna 1
            {
                this.jCliSiTefI.setContinuaNavegacao(1);
                break;
            }
            case 2://VOLTAR
            {
                Alerts.showAlertError("Operação cancelada!");
                this.jCliSiTefI.setContinuaNavegacao(-1);
                break;
            }
        }
    }

    /**
     * The order of steps matters here. An empty or null entry first sets navigation 1, but any
     * entry that fails the supervisor check then overrides it to -1, sets "PROXIMA_ITERACAO" to
     * false and cancels. Only an accepted password reaches the buffer.
     */
    private void exibirAlertInputMascarado(String buffer) {
        String valor = Alerts.showAlertInputMask(buffer);
        if (valor != null && !valor.isEmpty()) {
            this.jCliSiTefI.setContinuaNavegacao(0);
        } else {
            this.jCliSiTefI.setContinuaNavegacao(1);
        }
        if (UtilPermissaoUsuario.isSenhaSupervisor(valor)) {// senha que não é de um supervisor cancela toda a operação
            this.jCliSiTefI.setBuffer(valor);
        } else {
            exibirAlertError("Senha do Supervisor incorreta!");
            this.jCliSiTefI.setContinuaNavegacao(-1);
            parametros.put("PROXIMA_ITERACAO", false);
            cancelarTransacao(true);
        }
    }

    /**
     * A comma is turned into a point before parsing, so "12,5" becomes 12.5 and is sent with two
     * decimals. Text that cannot be parsed shows "Valor inválido!" and sends navigation 1, as an
     * empty entry does.
     */
    private void exibirAlertInputMonetario(String buffer) {
        String texto = Alerts.showAlertInput(buffer);
        if (texto != null && !texto.isEmpty()) {
            try {
                Double valor = new Double(texto.replace(',', '.'));
                this.jCliSiTefI.setBuffer(ToolFormatter.formataNumero(valor, 2));
                this.jCliSiTefI.setContinuaNavegacao(0);
            } catch (NumberFormatException e) {
                exibirAlertError("Valor inválido!");
                this.jCliSiTefI.setContinuaNavegacao(1);
            }
        } else {
            this.jCliSiTefI.setContinuaNavegacao(1);
        }
        // Runs after every monetary entry, whatever its outcome, so a type-516 buffer is stored as
        // "NR_CCD".
        setPropertyCCD(); // pega o CCD da transacao
    }

    private void exibirAlertInputComboBox(String buffer) {
        // Pattern.quote makes the split use a literal ";" rather than a regular expression. Each
        // option is expected to look like "code:label".
        String[] result = buffer.split(Pattern.quote(";"));
        List<String> dados = new ArrayList<>();
        for (String s : result) {
            dados.add(s);
        }
        DialogComboBox dialog = Alerts.showDialogComboBox(CABECALHO, dados);
        switch (dialog.getStatus()) {
            case 0://Continuar
            {
                String valor = (String) dialog.getSelectedItem();
                this.jCliSiTefI.setContinuaNavegacao(0);
                // Only the text before the first colon is sent. Choosing "2:Debito" from
                // "1:Credito;2:Debito" sends "2". An option with no colon gives index -1, and
                // substring throws, which run() turns into a cancellation.
                int i = valor.indexOf(":");

                this.jCliSiTefI.setBuffer(valor.substring(0, i));

                break;
            }
            case 1:// retorna 1
            {
                this.jCliSiTefI.setContinuaNavegacao(1);
                break;
            }
            case 2://VOLTAR
            {
                Alerts.showAlertError("Operação cancelada!");
                this.jCliSiTefI.setContinuaNavegacao(-1);
                break;
            }
        }
        sleeping(10000);

    }

    private void sleeping(int i) {
    }

    /**
     * Becomes true only once run() has finished its one step, whether it succeeded or failed.
     */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns the same map instance the constructor received, including every key this step wrote.
     */
    public HashMap getParametros() {
        return parametros;
    }

    @Override
    public void firstEscapeKey(KeyEvent evt) {
        System.out.println("teste");
    }

    @Override
    public void evtKey(KeyEvent evt) {
        // Only F10 is acted on. It sets stop to true, and the next guarded command handled by
        // run() reads the flag.
        switch (evt.getCode()) {
            case F10: {
                System.out.println("teste");
                stop = true;
                break;
            }
        }
    }

    /**
     * Here choosing "0" aborts with navigation -1, and every other outcome, including status 1 and
     * 2, continues with 0.
     */
    private void questionCancelaConfirma() {
        String sim = "0-Sim";
        String nao = "1-Nao";
        List<String> dados = new ArrayList<>();
        dados.add(sim);
        dados.add(nao);
        DialogComboBox dialog = Alerts.showDialogComboBox("Operação cancelada?", dados);
        switch (dialog.getStatus()) {
            case 0://Continuar
            {
                String valor = (String) dialog.getSelectedItem();
                String simNao = valor.substring(0, 1);
                if (simNao.equals("0")) {
                    this.jCliSiTefI.setContinuaNavegacao(-1);
                } else {
                    this.jCliSiTefI.setContinuaNavegacao(0);
                }
                break;
            }
            case 1:// retorna 1
            {
                this.jCliSiTefI.setContinuaNavegacao(0);
                break;
            }
            case 2://VOLTAR
            {
                this.jCliSiTefI.setContinuaNavegacao(0);
                break;
            }
        }
    }

    @Override
    public void evtAltControl(KeyEvent event) {
    }

    /**
     * Only field type 584 is checked, and nothing is written back to jCliSiTefI. The continuation
     * flag keeps its previous value.
     */
    private void getComandoCampo50LeituraQRCOde() {
        Integer tipoCampo = jCliSiTefI.getTipoCampo();
        if (tipoCampo == 584) {
            // leitura de QR Code no pinpad
            String bufferString = jCliSiTefI.getBuffer();
        }
    }

    /**
     * Error-correction level H is the highest level in ZXing, trading QR capacity for recovery
     * from damaged or obscured modules.
     */
    private static Map<EncodeHintType, Object> createHints() {
        // Higher error correction capacity means more data redundancy
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        return hints;
    }

    /**
     * The field type is compared with 4128 through ToolMethods.isEquals, and no reply is written
     * to jCliSiTefI for either outcome.
     */
    private void getComando52() {
        if (ToolMethods.isEquals(Integer.valueOf(jCliSiTefI.getTipoCampo()), Integer.valueOf(4128))) {
        }
    }
}
