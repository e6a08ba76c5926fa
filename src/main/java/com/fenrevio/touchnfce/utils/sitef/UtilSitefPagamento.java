/*
 * Drives SiTef payments through the interactive protocol. iniciarPagamentoSiTef fills a fresh
 * client with amount, coupon, fiscal date and time, operator and restrictions, optionally adds
 * modality-specific parameters, and starts the function. A start code of 10000 enters the
 * continuation loop, where each round is handed to the listener. The listener reads and updates a
 * shared parameter map that finally goes back to the caller. The listener is kept in an instance
 * field set on every start, so the loop uses the one passed to the most recent start on this
 * object. Separate methods confirm or undo a transaction and count pending ones.
 */
package com.fenrevio.touchnfce.utils.sitef;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementorexceptions.exceptions.impl.tef.ExceptionPinPadNotFound;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.utils.sitef.model.AuxPagamentoNFCe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;

public class UtilSitefPagamento {

    private static JCliSiTefI instance;
    private SitefInterativoListener listener;
    private static TLogger logger = TLogger.get(UtilSitefPagamento.class);

    /**
     * Creates the shared client on first call and returns the same object afterwards. The payment
     * methods below create their own clients instead.
     */
    public static JCliSiTefI getInstance() {
        if (instance == null) {
            instance = new JCliSiTefI();
        }
        return instance;
    }

    public HashMap iniciarPagamentoSiTef(
            final Integer modalidade,
            final Double valor,
            final String nrNFCe,
            final Date dataNFCe,
            final Date horaNFCe,
            final String operador,
            final String restricoes,
            final AuxPagamentoNFCe auxPagamento,
            final Short restricoesSitef,
            SitefInterativoListener listener) {
        this.listener = listener;

        JCliSiTefI j = new JCliSiTefI();
        j.setValor(ToolFormatter.formataNumero(valor, 2));
        j.setNumeroCuponFiscal(nrNFCe);
        j.setDataFiscal(ToolDate.dateToStr(dataNFCe, "yyyyMMdd"));
        // The fiscal date is sent as yyyyMMdd and the time as HHmmss, e.g. 14:07:09 becomes
        // "140709".
        j.setHorario(ToolDate.dateToStr(horaNFCe, "HHmmss"));
        j.setOperador(operador);
        j.setRestricoes(restricoes);

        // Only with restricoesSitef equal to 1 is the requested modality sent, with extra
        // parameters for 2 (debit), 3 (credit) and 122 (Pix). Otherwise modality 0 is sent.
        if (restricoesSitef == 1) {
            j.setModalidade(modalidade);
            if (modalidade == 2) {
                setRestricoesDebito(j, auxPagamento);
            } else if (modalidade == 3) {
                setRestricoesCredito(j, auxPagamento);
            } else if (modalidade == 122){
                setRestricoesPix(j, auxPagamento);
            }
        } else {
            j.setModalidade(0);
        }

        int retorno = j.iniciaFuncaoSiTefInterativo();

        // 10000 is the code that keeps the interaction going. Any other start code returns null
        // without contacting the pin pad.
        if (retorno == 10000) {
            try {
                return continuaFuncaoSiTefInterativo(j, auxPagamento, restricoesSitef);
            } catch (ExceptionPinPadNotFound ex) {
                logger.error(ex.getMessage());
                // The error alert is posted to the JavaFX application thread, and the method then
                // returns null.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Alerts.showAlertError(ex.getMessage());
                    }
                });
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Runs the continuation rounds for an already started function. The returned map carries the
     * last return code under "retorno" and the round count under "contador".
     */
    private HashMap continuaFuncaoSiTefInterativo(JCliSiTefI j, AuxPagamentoNFCe auxPagamento, Short restricoesSitef) throws ExceptionPinPadNotFound {
        // Buffer and navigation are reset so the first continuation call sends no leftover data or
        // cancel request.
        j.setBuffer("");
        j.setContinuaNavegacao(0);

        int ret = 0;
        ret = j.verificaPresencaPinPad();
        // A presence result of 0 aborts before any continuation call is made.
        if (ret == 0) {
            throw new ExceptionPinPadNotFound("PinPad não encontrado.");
        }

        int cont = 0;
        HashMap parametros = new HashMap();
        parametros.put("cancelaTransacao", false);
        parametros.put("AUX_PAGAMENTO", auxPagamento);
        Boolean cancelaTransacao;

        while (true) {
            cont++;
            parametros.put("contador", cont);
            ret = j.continuaFuncaoSiTefInterativo();
            parametros.put("retorno", ret);
            // Any code other than 10000 ends the flow and returns the map with that code.
            if (ret != 10000) {
                return parametros;
            }
            // Caps the loop: on round 1000, with the code still 10000, the loop exits before
            // calling the listener and returns with retorno 10000.
            if ((cont >= 1000)) {
                break;
            }
            // For field type 132, the buffer is stored as BANDEIRA before the listener sees the
            // round.
            if (j.getTipoCampo() == 132) {
                parametros.put("BANDEIRA", j.getBuffer());
            }
            // The listener must return a non-null map whose "cancelaTransacao" holds a Boolean;
            // otherwise unboxing below throws NullPointerException.
            parametros = listener.interacaoTef(parametros, j, restricoesSitef);
            // A cancel request set by the listener in this round applies to the next continuation
            // call. The flag is cleared so it is sent only once.
            cancelaTransacao = (Boolean) parametros.get("cancelaTransacao");
            if (cancelaTransacao) {
                j.setContinuaNavegacao(-1);
                parametros.put("cancelaTransacao", false);
            }
        }

        // Navigation is reset to 0 in case a cancel request was set in the last round before the
        // cap.
        j.setContinuaNavegacao(0);
        return parametros;
    }

    /**
     * Confirms or undoes the transaction identified by coupon, fiscal date and time on a new
     * client, and returns SiTef's code.
     */
    public int finalizarTransacaoSiTef(int confirma, String nrNFCe, Date dataNFCe, Date horaNFCe) {
        JCliSiTefI j = new JCliSiTefI();
        j.setConfirma(confirma);
        j.setNumeroCuponFiscal(nrNFCe.toString());
        j.setDataFiscal(ToolDate.dateToStr(dataNFCe, "yyyyMMdd"));
        j.setHorario(ToolDate.dateToStr(horaNFCe, "HHmmss"));
        int retorno = j.finalizaTransacaoSiTefInterativo();
        System.out.println("retorno:" + retorno);
        return retorno;
    }

    /**
     * Reuses a client that already carries the coupon, date and time, so only the confirm flag is
     * set.
     */
    public int finalizarTransacaoSiTef(int confirma, JCliSiTefI j) {
        j.setConfirma(confirma);
        int retorno = j.finalizaTransacaoSiTefInterativo();
        System.out.println("retorno:" + retorno);
        return retorno;
    }

    /**
     * Counts pending transactions by coupon number and fiscal date. The call receives only these
     * two values as arguments, even though the time is also set on the client.
     */
    public int qtdeTransacoesTEFPendentes(Long nrNFCe, Date dataNFCe, Date horaNFCe) {
        JCliSiTefI j = new JCliSiTefI();
        j.setNumeroCuponFiscal(nrNFCe.toString());
        j.setDataFiscal(ToolDate.dateToStr(dataNFCe, "yyyyMMdd"));
        j.setHorario(ToolDate.dateToStr(horaNFCe, "HHmmss"));
        int ret = j.obtemQuantidadeTransacoesPendentes(nrNFCe.toString(), ToolDate.dateToStr(dataNFCe, "yyyyMMdd"));
        return ret;
    }

    /**
     * Combines the card entry code with the debit type codes, and each is followed by a semicolon,
     * e.g. card type 1 with debit type 2 gives "[43;16;17;]".
     */
    private void setRestricoesDebito(JCliSiTefI j, AuxPagamentoNFCe auxPagamento) {
        List<String> restricoes = new ArrayList<>();
        getCartaoDebitoMagneticoDigitado(auxPagamento, restricoes);
        getTipoDebito(auxPagamento, restricoes);
        String paramAdic = "[";
        for (String aux : restricoes) {
            paramAdic += aux + ";";
        }
        paramAdic += "]";
        j.setParametrosAdicionais(paramAdic);
    }

    /**
     * Same layout for credit, e.g. card type 0 with credit type 1 gives
     * "[29;24;3025;26;28;36;41;45;47;]".
     */
    private void setRestricoesCredito(JCliSiTefI j, AuxPagamentoNFCe auxPagamento) {
        List<String> restricoes = new ArrayList<>();
        getCartaoCreditoMagneticoDigitado(auxPagamento, restricoes);
        getTipoCredito(auxPagamento, restricoes);
        String paramAdic = "[";
        for (String aux : restricoes) {
            paramAdic += aux + ";";
        }
        paramAdic += "]";
        j.setParametrosAdicionais(paramAdic);
    }

    private void getCartaoDebitoMagneticoDigitado(AuxPagamentoNFCe auxPagamento, List restricoes) {
        // Card type 1 adds "43", and any other type adds "42".
        if (auxPagamento.getTipoCartao() == 1) {
            restricoes.add("43");
        } else {
            restricoes.add("42");
        }
    }

    private void getCartaoCreditoMagneticoDigitado(AuxPagamentoNFCe auxPagamento, List restricoes) {
        // Card type 1 adds "30", and any other type adds "29".
        if (auxPagamento.getTipoCartao() == 1) {
            restricoes.add("30");
        } else {
            restricoes.add("29");
        }
    }

    private void getTipoDebito(AuxPagamentoNFCe auxPagamento, List restricoes) {
        // A debit type outside 0–2 adds no codes, leaving only the card entry code.
        if (auxPagamento.getFormaPagNFCe().getTipoDebito() == 0) {

            restricoes.add("19");
            restricoes.add("17");
            restricoes.add("3023");
            restricoes.add("18");

        } else if (auxPagamento.getFormaPagNFCe().getTipoDebito() == 1) {

            restricoes.add("16");
            restricoes.add("19");
            restricoes.add("3023");
            restricoes.add("18");

        } else if (auxPagamento.getFormaPagNFCe().getTipoDebito() == 2) {

            restricoes.add("16");
            restricoes.add("17");

        }
    }

    private void getTipoCredito(AuxPagamentoNFCe auxPagamento, List restricoes) {
        // A credit type outside 0–2 adds no codes, leaving only the card entry code.
        if (auxPagamento.getFormaPagNFCe().getTipoCredito() == 0) {

            restricoes.add("24");
            restricoes.add("3025");
            restricoes.add("28");
            restricoes.add("27");
            restricoes.add("36");
            restricoes.add("45");
            restricoes.add("47");

        } else if (auxPagamento.getFormaPagNFCe().getTipoCredito() == 1) {

            restricoes.add("24");
            restricoes.add("3025");
            restricoes.add("26");
            restricoes.add("28");
            restricoes.add("36");
            restricoes.add("41");
            restricoes.add("45");
            restricoes.add("47");

        } else if (auxPagamento.getFormaPagNFCe().getTipoCredito() == 2) {

            restricoes.add("24");
            restricoes.add("3025");
            restricoes.add("26");
            restricoes.add("27");
            restricoes.add("36");
            restricoes.add("45");
            restricoes.add("47");

        }
    }

    private void setRestricoesPix(JCliSiTefI j, AuxPagamentoNFCe auxPagamento){
        // Only when the pinpadNaoSuportaQrcode setting equals "1" does Pix receive the brace-style
        // parameter. Otherwise no additional parameters are set.
        if(ConfPropertiesLoader.get().getPinpadNaoSuportaQrcode() != null && ConfPropertiesLoader.get().getPinpadNaoSuportaQrcode().equals("1")){
            String paramAdic = "{DevolveStringQRCode=1}";
            j.setParametrosAdicionais(paramAdic);
        }
    }
}
