/*
 * Runs one step of an interactive SiTef transaction. Each run reads the next command from the
 * JCliSiTefI client and, depending on it, stores returned data, updates the splash status text or
 * opens a dialog to collect operator input. Input goes back through setBuffer, and the navigation
 * value goes back through setContinuaNavegacao: 0 when input is accepted, 1 when a dialog returns
 * status 1 or input is empty, and -1 on cancellation or error. The parametros map is shared with
 * the caller: results are written into it, and prefilled values are read from its "AUX_PAGAMENTO"
 * entry when restricoesTEF is 1.
 */
package com.fenrevio.touchnfce.controller.splash.impl.thread;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.dialogs.DialogComboBox;
import com.fenrevio.touchnfce.controller.dialogs.DialogFieldMaxLenght;
import com.fenrevio.touchnfce.controller.splash.impl.SplashTEFTransacaoGerencial;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;
import com.fenrevio.touchnfce.utils.sitef.model.AuxPagamentoNFCe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ThreadTEFTransacaoGerencial implements Runnable {

    /**
     * Set to true at the end of every run so that the code running this Runnable can poll
     * isFinished; nothing here resets it to false.
     */
    private boolean finished;

    /**
     * Raw map mutated in place by the field handlers and exposed unchanged through getParametros.
     */
    private HashMap parametros;
    private JCliSiTefI jCliSiTefI;
    /**
     * Compared with 1 by the command 30 and 34 handlers. A null value throws on unboxing there,
     * which run catches and turns into a cancellation.
     */
    Short restricoesTEF;
    private String texto = "";
    /**
     * Filled by command 4 and used as the title of the command 21 selection dialog; it stays an
     * empty string until a command 4 arrives.
     */
    private String CABECALHO = "";
    /**
     * Static, so every instance of this class shares the last status text shown on the splash.
     */
    private static String textoVisor = "";
    private boolean cancelaTransacao;
    private SplashTEFTransacaoGerencial splashTEFTransacaoGerencial;
    /**
     * Checked by each interactive command before opening a dialog; when true, the command is
     * skipped and the transaction marked cancelled. Every such command except 22 also resets the
     * flag to false, so it affects one command only.
     */
    private Boolean stop;

    /**
     * Keeps the given references; the map and client are shared with the caller, not copied.
     */
    public ThreadTEFTransacaoGerencial(
            HashMap parametros,
            JCliSiTefI jCliSiTefI,
            Short restricoesTEF,
            SplashTEFTransacaoGerencial splashTEFTransacaoGerencial) {
        this.parametros = parametros;
        this.jCliSiTefI = jCliSiTefI;
        this.restricoesTEF = restricoesTEF;
        this.splashTEFTransacaoGerencial = splashTEFTransacaoGerencial;
    }

    @Override
    public void run() {
        // Any Throwable is caught here, including NullPointerExceptions from unboxing or an
        // out-of-range substring. It is printed, the transaction is marked cancelled, and -1 is
        // sent to the client when one is present.
        try {
            callRunInternal();
        } catch (Throwable t) {
            t.printStackTrace();
            cancelarTransacao(true);
            if (getjCliSiTefI() != null) {
                getjCliSiTefI().setContinuaNavegacao(-1);
            }
        }
        // Placed after the try block so that both the normal and the failing path report
        // completion.
        setFinished(true);
    }

    public void callRunInternal() {
        // The Integer is unboxed by the switch, so a null command throws and ends in run's catch.
        // Commands without a case, such as 2 or 5, do nothing.
        Integer proximoComando = getjCliSiTefI().getProximoComando();
        System.out.println("Comando: " + proximoComando + "  Buffer: " + getjCliSiTefI().getBuffer());
        switch (proximoComando) {
            case 0:

                // Copies the value the client returned into parametros under a key chosen by its
                // field type.
                setInformacoesTEF(getjCliSiTefI(), parametros);

                break;
            case 1:

                texto = (getjCliSiTefI().getBuffer());

                break;
            case 3:

                texto = getjCliSiTefI().getBuffer();
                textoVisor = getjCliSiTefI().getBuffer();
                // Pushes the same buffer to the splash so the operator sees the current message.
                splashTEFTransacaoGerencial.updateStatus(textoVisor);
                break;
            case 4:

                CABECALHO = getjCliSiTefI().getBuffer();

                break;
            case 11:
                texto = "";
                break;
            case 13:
                texto = "";
                break;
            case 20:

                // Same stop check as the other interactive commands: cancellation replaces showing
                // the dialog.
                if (stop != null) {
                    if (stop) {

                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }

                exibirAlertInputCancelaConfirma(getjCliSiTefI());

                break;
            case 21:

                if (stop != null) {
                    if (stop) {

                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }

                exibirAlertInputComboBox(getjCliSiTefI().getBuffer(), getjCliSiTefI(), parametros);

                break;
            case 22:

                if (stop != null) {
                    if (stop) {

                        cancelarTransacao(true);
                        break;
                    }
                }

                // Only shows the text; no buffer or navigation value is sent for this command.
                if (getjCliSiTefI().getBuffer().trim().length() <= 150) {
                    exibirAlertInfo(getjCliSiTefI().getBuffer());
                } else {

                    exibirAlertInfo(getjCliSiTefI().getBuffer());
                }
                break;
            case 23:

                // Apart from the stop check, this command has no action.
                if (stop != null) {
                    if (stop) {

                        cancelarTransacao(true);
                        stop = false;
                    }
                }

                break;
            case 30:

                if (stop != null) {
                    if (stop) {

                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }

                // Text-style input; which value is used depends on restricoesTEF and the field
                // type.
                getComandoCampo30(getjCliSiTefI(), parametros, restricoesTEF);
                break;
            case 34:

                if (stop != null) {
                    if (stop) {

                        cancelarTransacao(true);
                        stop = false;
                        break;
                    }
                }

                getComandoCampo34(getjCliSiTefI(), parametros, restricoesTEF);
                break;
        }
    }

    private void cancelarTransacao(Boolean cancela) {
        cancelaTransacao = cancela;
    }

    /**
     * Unlisted field types are ignored. If a field type repeats, the later buffer overwrites the
     * earlier entry for the same key.
     */
    private void setInformacoesTEF(JCliSiTefI j, HashMap h) {
        Integer tipoCampo = j.getTipoCampo();
        switch (tipoCampo) {
            case 105:
                h.put("DATA_CCD", j.getBuffer());
                break;
            case 121:
                h.put("1viaTEF", j.getBuffer());
                break;
            case 122:
                h.put("2viaTEF", j.getBuffer());
                break;
            case 130:
                h.put("VR_TROCO", j.getBuffer());
                break;
            case 134:
                h.put("NR_CCD", j.getBuffer());
                break;
            case 138:
                h.put("VR_RECEBIDO", j.getBuffer());
                break;
            case 139:
                h.put("VR_ENTRADA", j.getBuffer());
                break;
            case 145:
                h.put("VR_PAGAMENTO", j.getBuffer());
                break;
            case 4029:
                h.put("VR_DESCONTO_CIELO_PREMIA", j.getBuffer());
                break;
            default:
                break;
        }
    }

    private void getComandoCampo30(JCliSiTefI j, HashMap h, Short restricoesTEF) {

        // Exactly 1 selects the path that prefills from AUX_PAGAMENTO; any other value always asks
        // the operator.
        if (restricoesTEF == 1) {
            verificarTipoCampoComando30Restrito(j, h);
        } else {
            verificarTipoCampoComando30NaoRestrito(j, h);
        }
    }

    /**
     * For 512, 513 and 514 a prefilled value is sent once and then cleared on the AuxPagamentoNFCe
     * object, so a second request for the same field falls back to the dialog. A value is only
     * used when its trimmed length fits the client's limits: a 16-character number with limits 13
     * to 19 is sent, but with limits 3 to 4 the operator is asked instead.
     */
    private void verificarTipoCampoComando30Restrito(JCliSiTefI j, HashMap h) {
        int tipoCampo = j.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) h.get("AUX_PAGAMENTO");
        switch (tipoCampo) {

            case 512:

                if (auxPagamento != null) {
                    if (auxPagamento.getNrCartao() != null
                            && validarTamanho(auxPagamento.getNrCartao(), j)) {
                        j.setBuffer(auxPagamento.getNrCartao());
                        auxPagamento.setNrCartao(null);
                    } else {
                        exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                    }
                } else {
                    exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                }

                break;

            case 513:

                if (auxPagamento != null) {
                    if (auxPagamento.getDataValidadeCartao() != null
                            && validarTamanho(auxPagamento.getDataValidadeCartao(), j)) {
                        j.setBuffer(auxPagamento.getDataValidadeCartao());
                        auxPagamento.setDataValidadeCartao(null);
                    } else {
                        exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                    }
                } else {
                    exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                }

                break;

            case 514:

                if (auxPagamento != null) {
                    if (auxPagamento.getCodSegurancaCartao() != null
                            && validarTamanho(auxPagamento.getCodSegurancaCartao(), j)) {
                        j.setBuffer(auxPagamento.getCodSegurancaCartao());
                        auxPagamento.setCodSegurancaCartao(null);
                    } else {
                        exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                    }
                } else {
                    exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                }

                break;

            case 500:

                exibirAlertInputMascarado(j.getBuffer(), j, h);

                break;

            case 516:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;

            case 515:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;

            case 505:

                // The instalment count is used only when the cash register's own SiTef restriction
                // is also 1. A null payment form or instalment count throws, which run catches.
                if (StaticObjects.getNFCeCaixa().getRestricoesSitef() == 1 && auxPagamento != null) {
                    j.setBuffer(auxPagamento.getFormaPagNFCe().getNumeroParcelas().toString());
                } else {
                    exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                }

                break;
            default:
                exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                break;
        }
    }

    /**
     * Limits the dialog to the maximum length the client reports for the current field.
     */
    private void exibirAlertInputTextoValidado(String buffer, JCliSiTefI j, HashMap h) {
        Short tamMaximo = j.getTamanhoMaximo();
        exibirAlertInputTexto(buffer, j, h, tamMaximo);
    }

    /**
     * Only field type 516 is recorded, under NR_CCD; it is called after every monetary input.
     */
    private void setPropertyCCD(JCliSiTefI j, HashMap h) {
        Integer tipoCampo = j.getTipoCampo();
        switch (tipoCampo) {
            case 516:
                h.put("NR_CCD", j.getBuffer());
                break;

        }
    }

    /**
     * Compares trimmed length with inclusive bounds: "  123 " has length 3 and passes with limits
     * 3 to 4. Null limits throw on unboxing.
     */
    private Boolean validarTamanho(String nrCartao, JCliSiTefI j) {
        Short tamMinimo = j.getTamanhoMinimo();
        Short tamMaximo = j.getTamanhoMaximo();
        return nrCartao.trim().length() >= tamMinimo && nrCartao.trim().length() <= tamMaximo;
    }

    /**
     * Every field type here prompts the operator; 500 uses masked input and all others use
     * length-limited text.
     */
    private void verificarTipoCampoComando30NaoRestrito(JCliSiTefI j, HashMap h) {
        int tipoCampo = j.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) h.get("AUX_PAGAMENTO");
        switch (tipoCampo) {

            case 512:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;

            case 513:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;

            case 514:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;

            case 500:

                exibirAlertInputMascarado(j.getBuffer(), j, h);

                break;

            case 516:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;

            case 515:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;

            case 505:

                exibirAlertInputTextoValidado(j.getBuffer(), j, h);

                break;
            default:
                exibirAlertInputTextoValidado(j.getBuffer(), j, h);
                break;
        }
    }

    private void getComandoCampo34(JCliSiTefI j, HashMap h, Short restricoesTEF) {

        if (restricoesTEF == 1) {
            verificarTipoCampoComando34Restrito(j, h);
        } else {
            verificarTipoCampoComando34NaoRestrito(j, h);
        }

    }

    /**
     * For 130 and 504 the amount comes from AUX_PAGAMENTO, formatted with two decimals, whenever
     * that entry exists; otherwise, and for every other field type, the operator types it.
     */
    private void verificarTipoCampoComando34Restrito(JCliSiTefI j, HashMap h) {
        int tipoCampo = j.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) h.get("AUX_PAGAMENTO");
        switch (tipoCampo) {
            case 130:

                if (auxPagamento != null) {
                    j.setBuffer(ToolFormatter.formataNumero(auxPagamento.getValorSaque(), 2));
                } else {
                    exibirAlertInputMonetario(j.getBuffer(), j, h);
                }

                break;

            case 504:

                if (auxPagamento != null) {
                    j.setBuffer(ToolFormatter.formataNumero(auxPagamento.getValorTaxaServico(), 2));
                } else {
                    exibirAlertInputMonetario(j.getBuffer(), j, h);
                }

                break;
            default:
                exibirAlertInputMonetario(j.getBuffer(), j, h);
                break;
        }
    }

    /**
     * Each field type, including 130 and 504, prompts for a monetary value.
     */
    private void verificarTipoCampoComando34NaoRestrito(JCliSiTefI j, HashMap h) {
        int tipoCampo = j.getTipoCampo();
        AuxPagamentoNFCe auxPagamento = (AuxPagamentoNFCe) h.get("AUX_PAGAMENTO");
        switch (tipoCampo) {
            case 130:
                exibirAlertInputMonetario(j.getBuffer(), j, h);

                break;

            case 504:

                exibirAlertInputMonetario(j.getBuffer(), j, h);

                break;
            default:
                exibirAlertInputMonetario(j.getBuffer(), j, h);

        }
    }

    /**
     * Offers the fixed options "0-Sim" and "1-Nao" with the client's buffer as the prompt. A
     * dialog status other than 0, 1 or 2 sends nothing.
     */
    private void exibirAlertInputCancelaConfirma(JCliSiTefI j) {

        String sim = "0-Sim";
        String nao = "1-Nao";
        List<String> dados = new ArrayList<String>();
        dados.add(sim);
        dados.add(nao);

        DialogComboBox dialog = Alerts.showDialogComboBox(j.getBuffer(), dados);

        switch (dialog.getStatus()) {
            case 0:

                String valor = (String) dialog.getSelectedItem();

                j.setContinuaNavegacao(0);

                // Sends only the leading digit, so the client receives "0" or "1".
                j.setBuffer(valor.substring(0, 1));

                break;
            case 1:

                j.setContinuaNavegacao(1);

                break;
            case 2:

                Alerts.showAlertError("Operação cancelada!");

                j.setContinuaNavegacao(-1);

                break;
        }
    }

    private void exibirAlertInfo(String buffer) {
        Alerts.showAlertInfo(buffer);
    }

    private void exibirAlertError(String buffer) {
        Alerts.showAlertError(buffer);
    }

    private void exibirAlertInputTexto(String buffer, JCliSiTefI j, HashMap h, Short tamanhoMaximo) {
        // A null maximum length throws on intValue and ends in run's catch.
        DialogFieldMaxLenght dialog = Alerts.showDialogInputTextMaxSize(buffer, tamanhoMaximo.intValue());

        switch (dialog.getStatus()) {
            case 0:

                String valor = dialog.getValue();

                j.setContinuaNavegacao(0);

                j.setBuffer((valor));

                break;
            case 1:

                j.setContinuaNavegacao(1);

                break;
            case 2:

                Alerts.showAlertError("Operação cancelada!");

                j.setContinuaNavegacao(-1);

                break;
        }
    }

    // Solicita a senha do supervisor; senha incorreta cancela a transacao
    private void exibirAlertInputMascarado(String buffer, JCliSiTefI j, HashMap h) {
        String valor = Alerts.showAlertInputMask(buffer);

        // Navigation is set to 0 or 1 before the password is checked. A failed check overrides it
        // with -1, stores PROXIMA_ITERACAO as false and marks the transaction cancelled.
        if (valor != null && !valor.isEmpty()) {
            j.setContinuaNavegacao(0);
        } else {
            j.setContinuaNavegacao(1);
        }

        if (UtilPermissaoUsuario.isSenhaSupervisor(valor)) {
            j.setBuffer((valor));

        } else {
            exibirAlertError("Senha do Supervisor incorreta!");
            j.setContinuaNavegacao(-1);
            h.put("PROXIMA_ITERACAO", false);
            cancelarTransacao(true);
        }
    }

    private void exibirAlertInputMonetario(String buffer, JCliSiTefI j, HashMap h) {
        String texto = Alerts.showAlertInput(buffer);
        if (texto != null && !texto.isEmpty()) {
            try {
                // Commas become dots so that "12,50" parses as 12.5 and is sent formatted with two
                // decimals. "1.234,56" becomes "1.234.56", which fails to parse, shows an error
                // and sends 1.
                Double valor = new Double(texto.replaceAll(",", "."));
                j.setBuffer(ToolFormatter.formataNumero(valor, 2));
                j.setContinuaNavegacao(0);
            } catch (NumberFormatException e) {
                exibirAlertError("Valor inválido!");
                j.setContinuaNavegacao(1);
            }
        } else {
            j.setContinuaNavegacao(1);
        }
        
        // Runs on every path, including empty or invalid input, and copies whatever buffer the
        // client holds at that point.
        setPropertyCCD(j, h);
    }

    private void exibirAlertInputComboBox(String buffer, JCliSiTefI j, HashMap h) {
        // Pattern.quote makes ";" a literal separator. "1:Credito;2:Debito" gives two options, and
        // trailing empty entries are dropped by split.
        String result[] = buffer.split(Pattern.quote(";"));

        List<String> dados = new ArrayList<String>();
        for (String s : result) {
            dados.add(s);
        }

        DialogComboBox dialog = Alerts.showDialogComboBox(CABECALHO, dados);

        switch (dialog.getStatus()) {
            case 0:

                String valor = (String) dialog.getSelectedItem();

                j.setContinuaNavegacao(0);
                // Choosing "2:Debito" sends "2". An option without ':' gives index -1 and
                // substring throws, which run catches.
                int i = valor.indexOf(":");

                j.setBuffer(valor.substring(0, i));

                break;
            case 1:

                j.setContinuaNavegacao(1);

                break;
            case 2:

                Alerts.showAlertError("Operação cancelada!");

                j.setContinuaNavegacao(-1);

                break;
        }

        sleeping(1000 * 10);
    }

    private void sleeping(int i) {
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public HashMap getParametros() {
        return parametros;
    }

    /**
     * Read on every command rather than cached, so setjCliSiTefI can swap the client between runs.
     */
    public JCliSiTefI getjCliSiTefI() {
        return jCliSiTefI;
    }

    public void setjCliSiTefI(JCliSiTefI jCliSiTefI) {
        this.jCliSiTefI = jCliSiTefI;
    }

}
