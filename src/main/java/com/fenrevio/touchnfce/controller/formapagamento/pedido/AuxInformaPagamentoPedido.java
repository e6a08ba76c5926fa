/*
 * Runs a keyboard-driven, step-by-step entry of payments for the open order through one
 * autocomplete text field and a prompt label. The flow moves through the PagamentoEstagio stages:
 * choose a payment type, give the installment count, pick a payment condition, type the amount,
 * and for some types fill in titles in a dialog. Focus, key-release and popup-selection events on
 * the field all branch on the current stage. Each "before" method prepares the field and label for
 * the next stage, and each "after" method reads the input and advances. The payment being built
 * lives in currentPagamento and is handed to the GrupoFormaPagamentoPedido when complete, after
 * which type selection starts again; order and option data come from StaticObjects.
 */
package com.fenrevio.touchnfce.controller.formapagamento.pedido;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.components.listener.FocusListener;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.dialogs.DialogDoubleField;
import com.fenrevio.touchnfce.controller.formapagamento.TipoPagamentoConverter;
import com.fenrevio.touchnfce.controller.formapagamento.venda.GrupoFormaPagamentoNFCe;
import com.fenrevio.touchnfce.controller.titulo.pedido.TituloPedido;
import com.fenrevio.touchnfce.model.ClienteNFCeMeioPagamento;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.NFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.PedidoTitulo;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceCondicoesPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceTipoPagamentoNFe;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilShowDialogTable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Registers itself as the field's item-selection listener, so choices made in the popup arrive in
 * onItemListener instead of going through key handling.
 */
class AuxInformaPagamentoPedido implements AutoCompleteTextField.ItemSelListener {

    /**
     * Payment under construction. It is null between payments and recreated on demand by
     * getCurrentPagamento, so the rest of the class reads it through that getter.
     */
    InfPagamentoPedido currentPagamento = null;
    AutoCompleteTextField txtOperacaoPagamento;

    /**
     * When false, trataEventosTextField swallows the next key release and sets the flag back to
     * true. It is set false when several conditions are offered in the popup and true once a
     * condition is applied.
     */
    private boolean processNextEvent = true;
    private KeyEvent lastEvent;

    public boolean isProcessNextEvent() {
        return processNextEvent;
    }

    public void setProcessNextEvent(boolean processNextEvent) {
        System.out.println("Setting Process Next Event " + processNextEvent);
        this.processNextEvent = processNextEvent;
    }

    /**
     * Owner of the totals, the payments table and the price increase; it receives finished
     * payments and supplies the amount already paid and the change.
     */
    GrupoFormaPagamentoPedido grupoFormas;
    /**
     * Payment types last offered in the field. afterSelecionaTipoPagamento looks up the typed
     * sequence number in this set, so it must stay in step with the field's items.
     */
    TreeSet<TipoPagamentoConverter> tiposPagamentos = new TreeSet<>();
    /**
     * Current step of the flow. Focus gained starts a new payment only while the value is
     * PAG_NAO_INICIADO.
     */
    PagamentoEstagio estagioPagamento = PagamentoEstagio.PAG_NAO_INICIADO;
    Label lblOpPagamento;

    /**
     * Passes the condition's price increase to the group only when it is above zero; a zero or
     * negative value leaves prices as they are.
     */
    public void setAcrescimoMarjoracaoCondicaoPagamento(CondicoesPagamento condicoesPagamento) {
        if (condicoesPagamento.getMajoracaoPreco() > 0) {
            grupoFormas.aplicaAcrescimoCondicaoPagamento(condicoesPagamento.getMajoracaoPreco());
        }
    }

    @Override
    public void onItemListener(Object data) {
        // Popup items are payment types in the type stage and conditions in the condition stage,
        // and the casts rely on setItems having been given the matching kind. A selection made in
        // any other stage is ignored.
        switch (getEstagioPagamento()) {
            case PAG_SELECIONANDO_TIPO_PAG:
                TipoPagamentoConverter tp = (TipoPagamentoConverter) data;
                afterAdicionaTpPagamento(tp);
                break;
            case PAG_SELECIONANDO_CONDICAO_PAG:
                CondicoesPagamento cond = (CondicoesPagamento) data;
                afterAdicionaCondPag(cond);
                break;
        }
    }

    /**
     * Copies the condition's means, NFe type and installment count into the payment and applies
     * its price increase. It then re-enables key handling and moves to the amount stage, so the
     * condition must carry a means of payment.
     */
    void afterAdicionaCondPag(final CondicoesPagamento cond) {
        getCurrentPagamento().setCondicoesPagamento(cond);
        getCurrentPagamento().setMeioPagamento(cond.getMeioPagamento());
        getCurrentPagamento().setTipoPagamentoNFe(cond.getMeioPagamento().getTipoPagamentoNFe());
        getCurrentPagamento().setNumeroParcelas(cond.getNumeroParcelas().shortValue());
        setAcrescimoMarjoracaoCondicaoPagamento(cond);

        trataEnterMudancaAuto(true);
        beforeInformaValor();
    }

    /**
     * Popup path for choosing a type: it clears the search text before the installment step reuses
     * the field.
     */
    public void afterAdicionaTpPagamento(final TipoPagamentoConverter tp) {
        txtOperacaoPagamento.clear();
        getCurrentPagamento().setTipoPagamentoNFe(tp.getTipoPagamentoNFe());
        beforeInformaParcelas();
    }

    /**
     * Wires the field for this flow: popup selection, centred text, per-stage input masks,
     * starting on focus and key-release handling.
     */
    AuxInformaPagamentoPedido(GrupoFormaPagamentoPedido grupoFormas, AutoCompleteTextField txtOperacaoPagamento, Label lblOpPagamento) {
        this.txtOperacaoPagamento = txtOperacaoPagamento;
        this.grupoFormas = grupoFormas;
        this.lblOpPagamento = lblOpPagamento;
        txtOperacaoPagamento.setItemSelListener(this);
        txtOperacaoPagamento.setAlignment(Pos.CENTER);
        setEventsTxtOpPagamento();
        txtOperacaoPagamento.addFocusListener(new FocusListener() {
            @Override
            public void onFocusGained() {
                // A new payment starts on focus only before any stage has begun and while an
                // amount is still owed.
                if ((getEstagioPagamento() == PagamentoEstagio.PAG_NAO_INICIADO
                        && getValorFalta() > 0)) {
                    beforeSelecionaTpPagamento(true);
                }

            }

            @Override
            public void onFocusLost() {
            }
        });
        txtOperacaoPagamento.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                trataEventosTextField(event);
            }
        });
    }

    /**
     * Remaining amount is the order total with discounts and taxes minus what the group counts as
     * paid, rounded to 2 places; for example, 100.00 - 35.50 gives 64.50. With no open order or no
     * group it returns 0, which verificaSePodeRealizarPagamento treats as fully paid.
     */
    Double getValorFalta() {
        if (getPedido() != null && grupoFormas != null) {
            return ToolFormatter.arrredondarNumero(
                    getPedido().getValorTotalDescTrib().doubleValue() - grupoFormas.getValorPago(), 2);
        } else {
            return 0D;
        }
    }

    private Pedido getPedido() {
        return StaticObjects.getPedidoAberto();
    }

    /**
     * Entry point for a type chosen from outside the field; it has the same effect as picking that
     * type in the popup.
     */
    public void beforeSelecionaTpPagamento(TipoPagamentoNFe tpPag) {
        txtOperacaoPagamento.clear();
        getCurrentPagamento().setTipoPagamentoNFe(tpPag);
        beforeInformaParcelas();
    }

    /**
     * Clears the field and starts a payment unless nothing is owed. When the order has no payments
     * yet but carries a preset condition, that condition is applied at once. Otherwise the type
     * list is loaded and filtered by client, and it is popped open only when showPop is set and
     * the field is focused and empty.
     */
    void beforeSelecionaTpPagamento(boolean showPop) {
        txtOperacaoPagamento.setAlignment(Pos.CENTER);
        txtOperacaoPagamento.clear();
        if (verificaSePodeRealizarPagamento(false)) {

            if (StaticObjects.getPedidoAberto().getInfPagamentoPedido().isEmpty()
                    && StaticObjects.getPedidoAberto().getCondicoesPagamento() != null) {

                // beforeInformaParcelas may already reach the amount stage through
                // beforeInformaCondicaoPagamento. The later afterAdicionaCondPag call leaves the
                // field in the amount stage either way.
                getCurrentPagamento().setCondicoesPagamento(StaticObjects.getPedidoAberto().getCondicoesPagamento());
                getCurrentPagamento().setMeioPagamento(getCurrentPagamento().getCondicoesPagamento().getMeioPagamento());
                getCurrentPagamento().setTipoPagamentoNFe(getCurrentPagamento().getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe());
                getCurrentPagamento().setNumeroParcelas(getCurrentPagamento().getCondicoesPagamento().getNumeroParcelas().shortValue());
                beforeInformaParcelas();
                afterAdicionaCondPag(getCurrentPagamento().getCondicoesPagamento());

            } else {
                lblOpPagamento.setText("Selecione uma forma de pagamento");
                setEstagioPagamento(PagamentoEstagio.PAG_SELECIONANDO_TIPO_PAG);
                ServiceTipoPagamentoNFe serviceTipoPagamentoNFe = Main.getBean(ServiceTipoPagamentoNFe.class);
                // Types come from the service for the current company and are then narrowed to the
                // means the client has active.
                tiposPagamentos = TipoPagamentoConverter.converterList(serviceTipoPagamentoNFe.getTiposPagCondicoes(StaticObjects.getEmpresa()));
                tiposPagamentos = filtrarTiposPagamentosPorCliente(tiposPagamentos);
                txtOperacaoPagamento.setItems(tiposPagamentos);
                if (txtOperacaoPagamento.isFocused()
                        && txtOperacaoPagamento.getText() != null
                        && txtOperacaoPagamento.getText().length() == 0 && showPop) {
                    txtOperacaoPagamento.showPopupAllItems();
                }
            }
        }
    }

    /**
     * Keeps only the offered types that match an active (ativo 1) means registered for the client
     * of the order's billing unit, in TreeSet order. With no open order, no billing unit, or a
     * client with no means, the input set is returned unchanged. A client whose means are all
     * inactive or unmatched yields an empty set.
     */
    private TreeSet<TipoPagamentoConverter> filtrarTiposPagamentosPorCliente(TreeSet<TipoPagamentoConverter> tiposPagamentos) {
        TreeSet<TipoPagamentoConverter> lista = new TreeSet<>();
        if (StaticObjects.getPedidoAberto() != null) {
            if (StaticObjects.getPedidoAberto().getUnidadeFatCliente() != null) {
                if (StaticObjects.getPedidoAberto().getUnidadeFatCliente().getCliente().getClienteNFCeMeioPagamento() != null
                        && !StaticObjects.getPedidoAberto().getUnidadeFatCliente().getCliente().getClienteNFCeMeioPagamento().isEmpty()) {

                    for (ClienteNFCeMeioPagamento m : StaticObjects.getPedidoAberto().getUnidadeFatCliente().getCliente().getClienteNFCeMeioPagamento()) {
                        if (m.getAtivo().equals((short) 1)) {
                            TipoPagamentoNFe t = m.getTipoPagamentoNFe();
                            if (t != null) {
                                for (TipoPagamentoConverter tp : tiposPagamentos) {
                                    // Only the first offered type that equals the client's means
                                    // is added for each means.
                                    if (tp.getTipoPagamentoNFe().equals(t)) {
                                        lista.add(tp);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    return lista;
                }
            }
        }
        return tiposPagamentos;
    }

    /**
     * Returns false and shows a completion message in both field and label when nothing is owed,
     * but only if the field has focus or condManual is true. Without focus and with condManual
     * false it returns true even when the order is fully paid.
     */
    private boolean verificaSePodeRealizarPagamento(boolean condManual) {
        if (getValorFalta() <= 0D && (txtOperacaoPagamento.isFocused() || condManual)) {
            txtOperacaoPagamento.setText("Pagamento concluído, finalize a emissão.");
            lblOpPagamento.setText("Pagamento concluído, finalize a emissão.");
            return false;
        }
        return true;
    }

    /**
     * On every text change, the monetary mask is applied in the amount stage and the digits-only
     * mask in the installment stage. Other stages keep free text for the autocomplete search.
     */
    private void setEventsTxtOpPagamento() {
        txtOperacaoPagamento
                .textProperty()
                .addListener(
                        (observable, oldValue, newValue) -> {
                            if (getEstagioPagamento() == PagamentoEstagio.PAG_INFORMANDO_VALOR) {
                                MaskField.monetaryField(txtOperacaoPagamento);
                            }
                            if (getEstagioPagamento() == PagamentoEstagio.PAG_INFORMANDO_PARCELAS) {
                                MaskField.onlyDigitsIntValue(txtOperacaoPagamento);
                            }
                        });
    }

    /**
     * Handles each key release. A pending skip consumes the event and returns true, a fully paid
     * order returns false, and ENTER advances according to the stage. Any other key returns false.
     */
    boolean trataEventosTextField(KeyEvent evt) {
        if (evt.getCode() == KeyCode.ENTER) {
            System.out.println("Event Ocurred ENTER");
        }
        if (!isProcessNextEvent()) {
            setProcessNextEvent(true);
            return true;
        }

        if (!verificaSePodeRealizarPagamento(false)) {
            return false;
        }

        if (evt.getCode() == KeyCode.ENTER) {
            switch (getEstagioPagamento()) {
                case PAG_NAO_INICIADO:
                    System.out.println("Pagamento nao iniciado.");
                    return false;
                case PAG_SELECIONANDO_TIPO_PAG:
                    // Shared static flag telling the group that a payment is being entered;
                    // beforeInformaOutrosDados clears it.
                    GrupoFormaPagamentoPedido.pagamentoEmAndamento = true;
                    System.out.println("Pagamento seleciona Tipo Pagamento.");
                    afterSelecionaTipoPagamento();
                    return true;
                case PAG_INFORMANDO_PARCELAS:
                    GrupoFormaPagamentoPedido.pagamentoEmAndamento = true;
                    afterInformaParcelas();
                    return true;
                // ENTER here only marks progress, because conditions are taken through the popup
                // selection in onItemListener.
                case PAG_SELECIONANDO_CONDICAO_PAG:
                    GrupoFormaPagamentoPedido.pagamentoEmAndamento = true;
                    System.out.println("Pagamento seleciona Condicao Pagamento.");
                    return true;
                case PAG_INFORMANDO_VALOR:
                    GrupoFormaPagamentoPedido.pagamentoEmAndamento = true;
                    System.out.println("Pagamento seleciona informa valor.");
                    afterAdicionaPagamentoValor();
                    return true;
            }
        }
        return false;
    }

    /**
     * Typed text is reduced to digits and matched against each offered type's sequence number; for
     * example, typing "3" picks the type whose getSequencia is 3. No digits or no match leaves the
     * stage unchanged.
     */
    void afterSelecionaTipoPagamento() {
        String text = ToolString.onlyNumbers(txtOperacaoPagamento.getText());
        if (text == null || text.length() == 0) {
            return;
        }

        // A digit string too long for an int makes this constructor throw NumberFormatException.
        Integer index = new Integer(text);
        Optional<TipoPagamentoConverter> sel = tiposPagamentos.stream().filter(i -> Objects.equals(i.getSequencia(), index)).findFirst();
        if (sel.isPresent()) {
            getCurrentPagamento().setTipoPagamentoNFe(sel.get().getTipoPagamentoNFe());
            beforeInformaParcelas();
        }
    }

    /**
     * Parses the typed amount with the pattern #,###.00 using the default locale's separators and
     * rounds it to 2 places. It validates the result, then stores value, change and net on the
     * payment. Empty text leaves the stage unchanged.
     */
    void afterAdicionaPagamentoValor() {
        if (txtOperacaoPagamento.getText() == null || txtOperacaoPagamento.getText().length() == 0) {
            return;
        }

        try {
            NumberFormat nf = new DecimalFormat("#,###.00");
            if (txtOperacaoPagamento.isEditable() && txtOperacaoPagamento.getText().isEmpty()) {
                Alerts.showAlertError("Erro", "Informe um valor válido!");

                return;
            }
            double value
                    = ToolFormatter.arrredondarNumero(nf.parse(txtOperacaoPagamento.getText()).doubleValue(), 2);
            // Accepted amounts are above zero and up to 999999.00; a value above the limit also
            // clears the field.
            if (value <= 0) {
                Alerts.showAlertError("Erro", "Informe um valor válido!");

                return;
            } else if (value > 999999.00) {
                Alerts.showAlertError("Erro", "O valor não pode superar R$999.999,00");
                txtOperacaoPagamento.clear();

                return;
            }

            // Only cash and cheque may exceed the remaining amount, because they can produce
            // change. For example, with 50.00 owed, 80.00 by card is refused while 80.00 in cash
            // is kept.
            if (!getCurrentPagamento().getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo()) &&
                    !getCurrentPagamento().getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo())) {
                if (value > getValorFalta()) {
                    Alerts.showAlertError("Erro", "Para esta forma de pagamento, " +
                            "o valor de pagamento não poderá ser maior que o valor restante!");
                    return;
                }
            }

            getCurrentPagamento().setValor(value);
            // Change is worked out by the group for this payment, and net is value minus change;
            // for example, 80.00 with 30.00 change gives 50.00 net.
            getCurrentPagamento().setValorTroco(grupoFormas.getValorTroco(getCurrentPagamento()));
            getCurrentPagamento().setValorLiquido(getCurrentPagamento().getValor() - getCurrentPagamento().getValorTroco());
            beforeInformaOutrosDados();

        } catch (ParseException ex) {
            Logger.getLogger(GrupoFormaPagamentoNFCe.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Valor inválido. Verifique o valor informado.");
            beforeInformaValor();

        }
    }

    /**
     * Attaches the order, hands the payment to the group and refreshes the totals and table.
     * currentPagamento is cleared before the next type selection starts, so the next cycle gets a
     * fresh payment instead of the one just added.
     */
    void adicionaPagamento() {
        getCurrentPagamento().setPedido(getPedido());
        grupoFormas.atualizaPedido(getCurrentPagamento());
        grupoFormas.atualizaCamposValores();
        grupoFormas.setFormasPagTable();
        currentPagamento = null;
        beforeSelecionaTpPagamento(true);
    }

    /**
     * Prefills the remaining amount, for example 64.50, for every type except cash, where the
     * tendered sum is typed. The text is selected so that typing replaces it.
     */
    void beforeInformaValor() {
        txtOperacaoPagamento.hidePopup();
        txtOperacaoPagamento.clear();
        setEstagioPagamento(PagamentoEstagio.PAG_INFORMANDO_VALOR);
        lblOpPagamento.setText("Informe o valor a ser pago: "
                + getCurrentPagamento().getTipoPagamentoNFe().getDescricao());
        if (!getCurrentPagamento().getTipoPagamentoNFe().getCodigo()
                .equals(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())) {
            txtOperacaoPagamento.setText(ToolFormatter.formataNumero(getValorFalta(), 2));
        } else {
            txtOperacaoPagamento.clear();
        }
        txtOperacaoPagamento.selectAll();
        System.out.println("Before Informa valor " + processNextEvent);
    }

    PagamentoEstagio getEstagioPagamento() {
        return estagioPagamento;
    }

    void setEstagioPagamento(PagamentoEstagio estagioPagamento) {
        this.estagioPagamento = estagioPagamento;
    }

    /**
     * Never returns null: it creates an empty payment when none is under way.
     */
    InfPagamentoPedido getCurrentPagamento() {
        if (currentPagamento == null) {
            currentPagamento = new InfPagamentoPedido();
        }
        return currentPagamento;
    }

    /**
     * Boleto, store credit, duplicata and "outros" go to the title dialog, while cheque and every
     * other type are added directly. The shared in-progress flag is cleared afterwards whatever
     * the outcome.
     */
    void beforeInformaOutrosDados() {
        setEstagioPagamento(PagamentoEstagio.PAG_INFORMANDO_DADOS_ADICIONAIS);
        if (getCurrentPagamento().getTipoPagamentoNFe().getCodigo()
                .equals(EnumConstNFeTipoPagNFe.BOLETO_BANCARIO.getCodigo())) {

            mostraTitulosParcelas();

        } else if (getCurrentPagamento().getTipoPagamentoNFe().getCodigo()
                .equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo())) {

            adicionaPagamento();

        } else if (getCurrentPagamento().getTipoPagamentoNFe().getCodigo()
                .equals(EnumConstNFeTipoPagNFe.CREDITO_LOJA.getCodigo())) {

            mostraTitulosParcelas();

        } else if (getCurrentPagamento().getTipoPagamentoNFe().getCodigo()
                .equals(EnumConstNFeTipoPagNFe.DUPLICATA.getCodigo())) {

            mostraTitulosParcelas();

        } else if (getCurrentPagamento().getTipoPagamentoNFe().getCodigo()
                .equals(EnumConstNFeTipoPagNFe.OUTROS.getCodigo())) {

            mostraTitulosParcelas();

        } else {
            adicionaPagamento();
        }
        GrupoFormaPagamentoPedido.pagamentoEmAndamento = false;
    }

    /**
     * Decides the installment count. Store credit or boleto with a condition already set take its
     * count and go straight to condition choice. A type with a fixed count above zero uses that
     * count. Otherwise, a condition with a count above zero is proposed for confirmation in the
     * installment stage, and with no such condition the flow moves to condition choice.
     */
    void beforeInformaParcelas() {

        if (ToolMethods.isEquals(getCurrentPagamento().getTipoPagamentoNFe().getCodigo(), EnumConstNFeTipoPagNFe.CREDITO_LOJA.getCodigo())
                || ToolMethods.isEquals(getCurrentPagamento().getTipoPagamentoNFe().getCodigo(), EnumConstNFeTipoPagNFe.BOLETO_BANCARIO.getCodigo())) {

            if (getCurrentPagamento().getCondicoesPagamento() != null) {
                getCurrentPagamento().setNumeroParcelas(getCurrentPagamento().getCondicoesPagamento().getNumeroParcelas().shortValue());
                beforeInformaCondicaoPagamento();
                return;
            }
        }

        txtOperacaoPagamento.clear();
        if (getCurrentPagamento().getTipoPagamentoNFe().getNumeroParcelasFixas() != null
                && getCurrentPagamento().getTipoPagamentoNFe().getNumeroParcelasFixas().shortValue() > 0) {
            getCurrentPagamento().setNumeroParcelas(getCurrentPagamento().getTipoPagamentoNFe().getNumeroParcelasFixas());
            beforeInformaCondicaoPagamento();
        } else {
            lblOpPagamento.setText("Selecione o Plano/Condição de Pagamento: "
                    + getCurrentPagamento().getTipoPagamentoNFe().getDescricao());
            // This stage is provisional: the installment stage below replaces it, or
            // beforeInformaCondicaoPagamento sets its own.
            setEstagioPagamento(PagamentoEstagio.PAG_SELECIONANDO_CONDICAO_PAG);

            if (getCurrentPagamento().getCondicoesPagamento() != null
                    && getCurrentPagamento().getCondicoesPagamento().getNumeroParcelas() > 0) {

                setEstagioPagamento(PagamentoEstagio.PAG_INFORMANDO_PARCELAS);
                txtOperacaoPagamento.setText(getCurrentPagamento().getCondicoesPagamento().getNumeroParcelas().toString());
            } else {
                beforeInformaCondicaoPagamento();
            }
        }
        txtOperacaoPagamento.selectEndOfNextWord();
    }

    /**
     * With a preset order condition and no payment yet, that condition is used directly.
     * Otherwise, conditions for the type and company flagged 1 are fetched and kept only if they
     * are active in the NFCe options. None found shows a message and returns to type selection,
     * one found is applied, and several are offered in the popup.
     */
    void beforeInformaCondicaoPagamento() {
        txtOperacaoPagamento.clear();
        lblOpPagamento.setText("Selecione o Plano/Condição de Pagamento: "
                + getCurrentPagamento().getTipoPagamentoNFe().getDescricao());
        setEstagioPagamento(PagamentoEstagio.PAG_SELECIONANDO_CONDICAO_PAG);
        if (StaticObjects.getPedidoAberto().getCondicoesPagamento() != null && StaticObjects.getPedidoAberto().getInfPagamentoPedido().isEmpty()) {
            afterAdicionaCondPag(StaticObjects.getPedidoAberto().getCondicoesPagamento());
        } else {
            ServiceCondicoesPagamento serviceCondicoesPagamento = Main.getBean(ServiceCondicoesPagamento.class);
            List<CondicoesPagamento> condicoes = serviceCondicoesPagamento.get(getCurrentPagamento()
                    .getTipoPagamentoNFe(), (short) 1, StaticObjects.getPedidoAberto().getEmpresa());
            condicoes = getCondicoesPorEmpresa(condicoes);

            if (condicoes.isEmpty()) {
                Alerts.showAlertInfo("Nenhuma condição de pagamento cadastrada em Opções NFCe para esta empresa!");
                beforeSelecionaTpPagamento(true);
                return;
            }
            // A single remaining condition is applied at once.
            if (condicoes.size() == 1) {
                afterAdicionaCondPag(condicoes.get(0));
            } else {
                txtOperacaoPagamento.clear();
                // The TreeSet orders the conditions and keeps one of any that compare equal, so
                // repeats from getCondicoesPorEmpresa appear once.
                txtOperacaoPagamento.setItems(new TreeSet<>(condicoes));
                if (txtOperacaoPagamento.isFocused()
                        && txtOperacaoPagamento.getText() != null
                        && txtOperacaoPagamento.getText().length() == 0) {
                    txtOperacaoPagamento.showPopupAllItems();
                }
                // Swallows the next key release while the list is open.
                trataEnterMudancaAuto(false);
            }
        }
    }

    private void trataEnterMudancaAuto(boolean processNextEvent) {
        setProcessNextEvent(processNextEvent);
    }

    /**
     * Titles require a billing unit on the order; without one the flow returns to type selection.
     * The dialog gets the payment amount and installment count, and every returned title is linked
     * back to the payment before the payment is added. A null or empty title list also returns to
     * type selection.
     */
    private void mostraTitulosParcelas() {
        if (getPedido().getUnidadeFatCliente() == null) {
            Alerts.showAlertInfo("Para este tipo de pagamento deve ser informado o Cliente da NFCe!");
            beforeSelecionaTpPagamento(true);
            return;
        }
        HashMap h = new HashMap<>();
        h.put("vlrTitulos", getCurrentPagamento().getValor());
        h.put("nmrParcelas", getCurrentPagamento().getNumeroParcelas());
        TituloPedido tituloController = (TituloPedido) Main.get().showDialog(Controllers.TITULO_PEDIDO, h);
        if (tituloController.getTitulos() != null
                && !tituloController.getTitulos().isEmpty()) {
            getCurrentPagamento().setTitulos(tituloController.getTitulos());

            if (getCurrentPagamento().getTitulos() != null) {
                for (PedidoTitulo titulo : getCurrentPagamento().getTitulos()) {
                    titulo.setInfPagamentoPedido(getCurrentPagamento());
                }
                adicionaPagamento();
            }
        } else {
            beforeSelecionaTpPagamento(true);
        }
    }

    /**
     * Takes the typed digits as the installment count and moves to condition choice; empty input
     * or a payment without a type keeps the stage. new Short throws NumberFormatException for
     * counts above 32767.
     */
    void afterInformaParcelas() {
        if (getCurrentPagamento() == null) {
            return;
        }
        if (getCurrentPagamento().getTipoPagamentoNFe() == null) {
            return;
        }
        String text = ToolString.onlyNumbers(txtOperacaoPagamento.getText());
        if (text == null || text.length() == 0) {
            return;
        }

        getCurrentPagamento().setNumeroParcelas(new Short(text));
        beforeInformaCondicaoPagamento();
    }

    /**
     * Keeps, in input order, the conditions equal to a condition in an active NFCe options entry.
     * A condition matched by several active entries is added once per entry.
     */
    private List<CondicoesPagamento> getCondicoesPorEmpresa(List<CondicoesPagamento> condicoes) {
        List<CondicoesPagamento> condEmpresa = new ArrayList<>();
        for (CondicoesPagamento c : condicoes) {
            for (NFCeOpcoesCondPagamento opCOnd : StaticObjects.getOpcoes().getCondicoesPagamento()) {
                CondicoesPagamento c2 = opCOnd.getCondicoesPagamento();
                if (ToolMethods.isEquals(c, c2)
                        && ToolMethods.isEquals(opCOnd.getAtivo(), (short) 1)) {
                    condEmpresa.add(c);
                }
            }
        }
        return condEmpresa;
    }

    /**
     * Alternative path outside the key flow: pick a condition from a table dialog and ask for an
     * amount. From these it builds a complete payment, records the condition and means on the
     * order, and finishes through beforeInformaOutrosDados. No condition, or an amount of zero or
     * less, does nothing.
     */
    public void informarCondicoesPagamento() {
        Pedido pedido = StaticObjects.getPedidoAberto();
        CondicoesPagamento c = setCondicaoPagamento(pedido.getUnidadeFatCliente());
        if (c != null) {
            Double valor = getValorPagamentoCondManual(c);
            if (valor != null && valor > 0) {
                setAcrescimoMarjoracaoCondicaoPagamento(c);
                InfPagamentoPedido n = new InfPagamentoPedido();
                n.setCondicoesPagamento(c);
                n.setMeioPagamento(c.getMeioPagamento());
                n.setTipoPagamentoNFe(c.getMeioPagamento().getTipoPagamentoNFe());
                n.setNumeroParcelas(c.getNumeroParcelas().shortValue());
                n.setValor(valor);
                currentPagamento = n;
                pedido.setCondicoesPagamento(c);
                pedido.setMeioPagamento(c.getMeioPagamento());
                getCurrentPagamento().setValorTroco(grupoFormas.getValorTroco(getCurrentPagamento()));
                getCurrentPagamento().setValorLiquido(getCurrentPagamento().getValor() - getCurrentPagamento().getValorTroco());
                beforeInformaOutrosDados();
                // condManual true makes the completion message appear once nothing is owed, even
                // when the field lacks focus.
                verificaSePodeRealizarPagamento(true);
            } else {
                return;
            }
        }
    }

    /**
     * Builds the candidates from the client's active means types, or from all types when there is
     * no billing unit or no active means. It keeps every condition whose means has one of those
     * types, then only those present and active in the NFCe options, in options order. Returns the
     * choice made in the table dialog, or null when no candidate remains.
     */
    private CondicoesPagamento setCondicaoPagamento(UnidadeFatCliente u) {
        List<TipoPagamentoNFe> tiposPagamentos = new ArrayList<>();
        if (u != null && u.getCliente().getClienteNFCeMeioPagamento() != null
                && !u.getCliente().getClienteNFCeMeioPagamento().isEmpty()) {
            for (ClienteNFCeMeioPagamento m : u.getCliente().getClienteNFCeMeioPagamento()) {
                if (m.getAtivo().equals((short) 1)) {
                    tiposPagamentos.add(m.getTipoPagamentoNFe());
                }
            }
        }
        if (tiposPagamentos.isEmpty()) {
            ServiceTipoPagamentoNFe service = Main.getBean(ServiceTipoPagamentoNFe.class);
            tiposPagamentos = service.getAll();
        }
        ServiceCondicoesPagamento service = Main.getBean(ServiceCondicoesPagamento.class);
        List<CondicoesPagamento> condicoesPagamento = service.getAll();
        List<CondicoesPagamento> condicoesPagamentoNew = new ArrayList<>();
        for (TipoPagamentoNFe t : tiposPagamentos) {
            for (CondicoesPagamento c : condicoesPagamento) {
                if (c.getMeioPagamento() != null) {
                    if (c.getMeioPagamento().getTipoPagamentoNFe() != null) {
                        if (c.getMeioPagamento().getTipoPagamentoNFe().equals(t)) {
                            condicoesPagamentoNew.add(c);
                        }
                    }
                }
            }
        }
        List<CondicoesPagamento> lista = new ArrayList<>();
        for (NFCeOpcoesCondPagamento cond : StaticObjects.getOpcoes().getCondicoesPagamento()) {
            for (CondicoesPagamento condNew : condicoesPagamentoNew) {
                if (ToolMethods.isEquals(cond.getCondicoesPagamento(), condNew)
                        && ToolMethods.isEquals(cond.getAtivo(), (short) 1)) {
                    lista.add(cond.getCondicoesPagamento());
                }
            }
        }
        if (!lista.isEmpty()) {
            return UtilShowDialogTable.getCondicaoPagamento(lista);
        }
        return null;
    }

    /**
     * Shows a numeric dialog labelled by getDescricaoLabelPag. Cash and cheque accept any positive
     * value, while other types accept it only up to the remaining amount. A missing or
     * non-positive entry returns 0, which informarCondicoesPagamento treats as giving up.
     */
    private Double getValorPagamentoCondManual(CondicoesPagamento c) {
        HashMap h = new HashMap<>();
        h.put("label", getDescricaoLabelPag(c));
        DialogDoubleField d = (DialogDoubleField) Main.get().showDialog(Controllers.DIALOG_DOUBLE_FIELD, h);
        if (d.getValorInformado() != null && d.getValorInformado() > 0) {
            if (c.getMeioPagamento().getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())
                    || c.getMeioPagamento().getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo())) {
                return d.getValorInformado();
            } else if (d.getValorInformado() <= getValorFalta()) {
                return d.getValorInformado();
            } else {
                // asks again until the value fits in the remaining amount
                return getValorPagamentoCondManual(c);
            }
        } else {
            return 0D;
        }
    }

    /**
     * The prompt follows the same rule as getValorPagamentoCondManual: only cash and cheque may
     * exceed the remaining amount.
     */
    private String getDescricaoLabelPag(CondicoesPagamento c) {
        if (c.getMeioPagamento().getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())
                || c.getMeioPagamento().getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo())) {
            return "Informe o valor do pagamento";
        } else {
            return "Informe um valor menor ou igual ao restante do pagamento";
        }
    }

    /**
     * Stages in the order the flow normally visits them. PAG_INFORMANDO_DADOS_ADICIONAIS is set
     * once an amount is accepted, before the payment is added or titles are requested.
     */
    enum PagamentoEstagio {
        PAG_NAO_INICIADO, PAG_SELECIONANDO_TIPO_PAG, PAG_INFORMANDO_PARCELAS,
        PAG_SELECIONANDO_CONDICAO_PAG, PAG_INFORMANDO_VALOR, PAG_INFORMANDO_DADOS_ADICIONAIS;
    }

}
