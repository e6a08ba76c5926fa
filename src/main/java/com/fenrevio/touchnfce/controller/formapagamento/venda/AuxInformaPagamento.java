package com.fenrevio.touchnfce.controller.formapagamento.venda;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.components.listener.FocusListener;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.cheque.LancamentoChequeController;
import com.fenrevio.touchnfce.controller.dialogs.DialogDoubleField;
import com.fenrevio.touchnfce.controller.formapagamento.TipoPagamentoConverter;
import com.fenrevio.touchnfce.controller.titulo.TituloController;
import com.fenrevio.touchnfce.model.BandeiraTEF;
import com.fenrevio.touchnfce.model.ClienteNFCeMeioPagamento;
import com.fenrevio.touchnfce.model.CondicoesPagamento;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeChequeTerceiros;
import com.fenrevio.touchnfce.model.NFCeOpcoesCondPagamento;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceCondicoesPagamento;
import com.fenrevio.touchnfce.service.impl.ServiceTipoPagamentoNFe;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;
import com.fenrevio.touchnfce.utils.UtilShowDialogTable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Drives entry of one NFC-e payment at a time through a single text field. The current
 * PagamentoEstagio decides what Enter and a list selection mean; each before* method sets up a
 * stage and the matching after* method reads its input. A finished payment is handed to
 * GrupoFormaPagamentoNFCe.atualizarNFCe, which runs TEF when the condition needs it.
 */
class AuxInformaPagamento implements AutoCompleteTextField.ItemSelListener {

    NFCePagamento currentPagamento = null;
    AutoCompleteTextField txtOperacaoPagamento;

    private boolean processNextEvent = true;

    GrupoFormaPagamentoNFCe grupoFormas;
    TreeSet<TipoPagamentoConverter> tiposPagamentos = new TreeSet<>();
    PagamentoEstagio estagioPagamento = PagamentoEstagio.PAG_NAO_INICIADO;
    Label lblOpPagamento;

    AuxInformaPagamento(GrupoFormaPagamentoNFCe grupoFormas, AutoCompleteTextField txtOperacaoPagamento, Label lblOpPagamento) {
        this.txtOperacaoPagamento = txtOperacaoPagamento;
        this.grupoFormas = grupoFormas;
        this.lblOpPagamento = lblOpPagamento;
        txtOperacaoPagamento.setItemSelListener(this);
        txtOperacaoPagamento.setAlignment(Pos.CENTER);
        setEventsTxtOpPagamento();
        txtOperacaoPagamento.addFocusListener(new FocusListener() {
            @Override
            public void onFocusGained() {
                // Focus starts type selection only before any stage has begun and while an amount
                // remains.
                if (getEstagioPagamento() == PagamentoEstagio.PAG_NAO_INICIADO && getValorFalta() > 0) {
                    beforeSelecionaTpPagamento(true);
                }
            }

            @Override
            public void onFocusLost() {
            }
        });
        txtOperacaoPagamento.setOnKeyReleased(event -> trataEventosTextField(event));
    }

    public boolean isProcessNextEvent() {
        return processNextEvent;
    }

    public void setProcessNextEvent(boolean processNextEvent) {
        this.processNextEvent = processNextEvent;
    }

    @Override
    public void onItemListener(Object data) {
        // The selected item is a payment type while selecting the type and a condition while
        // selecting the condition; selections in other stages are ignored.
        switch (getEstagioPagamento()) {
            case PAG_SELECIONANDO_TIPO_PAG:
                afterAdicionaTpPagamento((TipoPagamentoConverter) data);
                break;
            case PAG_SELECIONANDO_CONDICAO_PAG:
                afterAdicionaCondPag((CondicoesPagamento) data);
                break;
            default:
                break;
        }
    }

    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    /**
     * NFC-e total minus the active payments, rounded to 2 places. With no open NFC-e it returns
     * 0, which the other methods treat as nothing left to pay.
     */
    Double getValorFalta() {
        if (getNFCe() != null && grupoFormas != null) {
            return ToolFormatter.arrredondarNumero(getNFCe().getTotalizadores().getValorTotalNFe() - grupoFormas.getValorPago(), 2);
        }
        return 0D;
    }

    private boolean possuiPagamentoAtivo() {
        return getNFCe().getPagamentos().stream().anyMatch(p -> ToolMethods.isEquals(p.getStatus(), (short) 1));
    }

    public void setAcrescimoMarjoracaoCondicaoPagamento(CondicoesPagamento condicoesPagamento) {
        // Only a positive price increase is passed on.
        if (condicoesPagamento.getMajoracaoPreco() != null && condicoesPagamento.getMajoracaoPreco() > 0) {
            grupoFormas.aplicaAcrescimoCondicaoPagamento(condicoesPagamento.getMajoracaoPreco());
        }
    }

    /**
     * Starts a payment of the type chosen with a preference button.
     */
    public void beforeSelecionaTpPagamento(TipoPagamentoNFe tpPag) {
        txtOperacaoPagamento.clear();
        currentPagamento = null;
        getCurrentPagamento().setTipoPagamentoNFe(tpPag);
        beforeInformaCondicaoPagamento();
    }

    /**
     * Starts a new payment. The NFC-e's own condition is applied without asking while it has no
     * active payment; otherwise the payment types are listed for selection.
     */
    void beforeSelecionaTpPagamento(boolean showPop) {
        txtOperacaoPagamento.setAlignment(Pos.CENTER);
        txtOperacaoPagamento.clear();
        currentPagamento = null;
        if (!verificaSePodeRealizarPagamento(false)) {
            return;
        }
        if (!possuiPagamentoAtivo() && getNFCe().getCondicoesPagamento() != null) {
            afterAdicionaCondPag(getNFCe().getCondicoesPagamento());
        } else {
            lblOpPagamento.setText("Selecione uma forma de pagamento");
            setEstagioPagamento(PagamentoEstagio.PAG_SELECIONANDO_TIPO_PAG);
            ServiceTipoPagamentoNFe serviceTipoPagamentoNFe = Main.getBean(ServiceTipoPagamentoNFe.class);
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

    /**
     * With a client whose list of payment types is not empty, only its active types are kept.
     */
    private TreeSet<TipoPagamentoConverter> filtrarTiposPagamentosPorCliente(TreeSet<TipoPagamentoConverter> tiposPagamentos) {
        UnidadeFatCliente u = getNFCe().getUnidadeFatCliente();
        if (u == null || !ToolMethods.isWithData(u.getCliente().getClienteNFCeMeioPagamento())) {
            return tiposPagamentos;
        }
        TreeSet<TipoPagamentoConverter> lista = new TreeSet<>();
        for (ClienteNFCeMeioPagamento m : u.getCliente().getClienteNFCeMeioPagamento()) {
            if (ToolMethods.isEquals(m.getAtivo(), (short) 1) && m.getTipoPagamentoNFe() != null) {
                for (TipoPagamentoConverter tp : tiposPagamentos) {
                    if (tp.getTipoPagamentoNFe().equals(m.getTipoPagamentoNFe())) {
                        lista.add(tp);
                        break;
                    }
                }
            }
        }
        return lista;
    }

    /**
     * Returns false, with the finished message, once nothing is left to pay and the field has
     * focus (or on the manual-condition path).
     */
    private boolean verificaSePodeRealizarPagamento(boolean condManual) {
        if (getValorFalta() <= 0D && (txtOperacaoPagamento.isFocused() || condManual)) {
            txtOperacaoPagamento.setText("Pagamento concluído, finalize a emissão.");
            lblOpPagamento.setText("Pagamento concluído, finalize a emissão.");
            return false;
        }
        return true;
    }

    private void setEventsTxtOpPagamento() {
        // The money mask applies only while the value is being entered.
        txtOperacaoPagamento.textProperty().addListener((observable, oldValue, newValue) -> {
            if (getEstagioPagamento() == PagamentoEstagio.PAG_INFORMANDO_VALOR) {
                MaskField.monetaryField(txtOperacaoPagamento);
            }
        });
    }

    /**
     * Returns true when an Enter was handled for an active stage.
     */
    boolean trataEventosTextField(KeyEvent evt) {
        // One key release is skipped after the condition list was shown, so the Enter that opened
        // it does not also act on the new stage.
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
                    return false;
                case PAG_SELECIONANDO_TIPO_PAG:
                    GrupoFormaPagamentoNFCe.pagamentoEmAndamento = true;
                    afterSelecionaTipoPagamento();
                    return true;
                case PAG_SELECIONANDO_CONDICAO_PAG:
                    GrupoFormaPagamentoNFCe.pagamentoEmAndamento = true;
                    return true;
                case PAG_INFORMANDO_VALOR:
                    GrupoFormaPagamentoNFCe.pagamentoEmAndamento = true;
                    afterAdicionaPagamentoValor();
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * The digits typed are matched against each type's sequence number; with no match the stage
     * stays as it is.
     */
    void afterSelecionaTipoPagamento() {
        String text = ToolString.onlyNumbers(txtOperacaoPagamento.getText());
        if (text == null || text.isEmpty()) {
            return;
        }
        for (TipoPagamentoConverter tp : tiposPagamentos) {
            if (ToolMethods.isEquals(tp.getSequencia(), Integer.valueOf(text))) {
                afterAdicionaTpPagamento(tp);
                return;
            }
        }
    }

    public void afterAdicionaTpPagamento(final TipoPagamentoConverter tp) {
        txtOperacaoPagamento.clear();
        getCurrentPagamento().setTipoPagamentoNFe(tp.getTipoPagamentoNFe());
        beforeInformaCondicaoPagamento();
    }

    /**
     * Lists the conditions of the chosen type that are active in the NFC-e options. A single one
     * is applied at once.
     */
    void beforeInformaCondicaoPagamento() {
        txtOperacaoPagamento.clear();
        lblOpPagamento.setText("Selecione o Plano/Condição de Pagamento: "
                + getCurrentPagamento().getTipoPagamentoNFe().getDescricao());
        setEstagioPagamento(PagamentoEstagio.PAG_SELECIONANDO_CONDICAO_PAG);
        ServiceCondicoesPagamento serviceCondicoesPagamento = Main.getBean(ServiceCondicoesPagamento.class);
        List<CondicoesPagamento> condicoes = serviceCondicoesPagamento.get(getCurrentPagamento().getTipoPagamentoNFe(), (short) 1, getNFCe().getEmpresa());
        condicoes = getCondicoesPorEmpresa(condicoes);
        if (condicoes.isEmpty()) {
            Alerts.showAlertInfo("Nenhuma condição de pagamento cadastrada em Opções NFCe para esta empresa!");
            beforeSelecionaTpPagamento(true);
            return;
        }
        if (condicoes.size() == 1) {
            afterAdicionaCondPag(condicoes.get(0));
        } else {
            txtOperacaoPagamento.setItems(new TreeSet<>(condicoes));
            if (txtOperacaoPagamento.isFocused()
                    && txtOperacaoPagamento.getText() != null
                    && txtOperacaoPagamento.getText().length() == 0) {
                txtOperacaoPagamento.showPopupAllItems();
            }
            trataEnterMudancaAuto(false);
        }
    }

    /**
     * Copies the condition into the payment, installment count included, and asks for the value.
     */
    void afterAdicionaCondPag(final CondicoesPagamento cond) {
        getCurrentPagamento().setCondicoesPagamento(cond);
        getCurrentPagamento().setMeioPagamento(cond.getMeioPagamento());
        getCurrentPagamento().setTipoPagamentoNFe(cond.getMeioPagamento().getTipoPagamentoNFe());
        getCurrentPagamento().setNumeroParcelas(cond.getNumeroParcelas() == null ? 0 : cond.getNumeroParcelas().shortValue());
        setAcrescimoMarjoracaoCondicaoPagamento(cond);
        trataEnterMudancaAuto(true);
        beforeInformaValor();
    }

    void beforeInformaValor() {
        txtOperacaoPagamento.hidePopup();
        txtOperacaoPagamento.clear();
        setEstagioPagamento(PagamentoEstagio.PAG_INFORMANDO_VALOR);
        lblOpPagamento.setText("Informe o valor a ser pago: "
                + getCurrentPagamento().getTipoPagamentoNFe().getDescricao());
        // Cash starts empty, since the amount handed over may be larger; every other type is
        // prefilled with the remaining amount.
        if (!getCurrentPagamento().getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())) {
            txtOperacaoPagamento.setText(ToolFormatter.formataNumero(getValorFalta(), 2));
        }
        txtOperacaoPagamento.selectAll();
    }

    /**
     * The value must be within (0, 999999.00]. Only types that allow change may exceed the
     * remaining amount.
     */
    void afterAdicionaPagamentoValor() {
        try {
            if (txtOperacaoPagamento.getText().isEmpty()) {
                Alerts.showAlertError("Erro", "Informe um valor válido!");
                return;
            }
            NumberFormat nf = new DecimalFormat("#,###.00");
            double value = ToolFormatter.arrredondarNumero(nf.parse(txtOperacaoPagamento.getText()).doubleValue(), 2);
            if (value <= 0) {
                Alerts.showAlertError("Erro", "Informe um valor válido!");
                return;
            } else if (value > 999999.00) {
                Alerts.showAlertError("Erro", "O valor não pode superar R$999.999,00");
                txtOperacaoPagamento.clear();
                return;
            }
            if (!UtilNFCe.permiteTroco(getCurrentPagamento().getCondicoesPagamento(), StaticObjects.getOpcoes())
                    && value > getValorFalta()) {
                Alerts.showAlertError("Erro", "Para esta forma de pagamento, "
                        + "o valor de pagamento não poderá ser maior que o valor restante!");
                return;
            }
            getCurrentPagamento().setValor(value);
            getCurrentPagamento().setValorTroco(grupoFormas.getValorTroco(getCurrentPagamento()));
            getCurrentPagamento().setValorLiquido(getCurrentPagamento().getValor() - getCurrentPagamento().getValorTroco());
            beforeInformaOutrosDados();
        } catch (ParseException ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertError("Valor inválido. Verifique o valor informado.");
            beforeInformaValor();
        }
    }

    /**
     * Bank slip, store credit, duplicata and other types get their installment titles, cheques
     * get the cheque entry; every other type is recorded directly.
     */
    void beforeInformaOutrosDados() {
        setEstagioPagamento(PagamentoEstagio.PAG_INFORMANDO_DADOS_ADICIONAIS);
        String codigo = getCurrentPagamento().getTipoPagamentoNFe().getCodigo();
        if (codigo.equals(EnumConstNFeTipoPagNFe.BOLETO_BANCARIO.getCodigo())
                || codigo.equals(EnumConstNFeTipoPagNFe.CREDITO_LOJA.getCodigo())
                || codigo.equals(EnumConstNFeTipoPagNFe.DUPLICATA.getCodigo())
                || codigo.equals(EnumConstNFeTipoPagNFe.OUTROS.getCodigo())) {
            mostraTitulosParcelas();
        } else if (codigo.equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo())) {
            mostraLancamentoCheques();
        } else {
            informaBandeiraCartao();
            adicionaPagamento();
        }
        GrupoFormaPagamentoNFCe.pagamentoEmAndamento = false;
    }

    /**
     * For card types whose condition asks for it, the card brand is chosen from the company's
     * brands (debit types 04, 10 and 11 list debit brands). A TEF transaction replaces it later.
     */
    private void informaBandeiraCartao() {
        CondicoesPagamento cond = getCurrentPagamento().getCondicoesPagamento();
        TipoPagamentoNFe tipo = getCurrentPagamento().getTipoPagamentoNFe();
        if (cond == null || !ToolMethods.isEquals(cond.getExibirBandeiraCartao(), (short) 1)
                || !ToolMethods.isEquals(tipo.getCartaoDebCred(), (short) 1)) {
            return;
        }
        String codigo = tipo.getCodigo();
        short debitoCredito = (codigo.equals("04") || codigo.equals("10") || codigo.equals("11")) ? (short) 0 : (short) 1;
        BandeiraTEF bandeira = UtilShowDialogTable.getBandeiraTEF(debitoCredito);
        if (bandeira != null) {
            getCurrentPagamento().setBandeiraTEF(bandeira);
            getCurrentPagamento().setCodigoBandeiraTEF(bandeira.getCodigo());
        }
    }

    private void mostraTitulosParcelas() {
        // Installment titles require a client on the NFC-e.
        if (getNFCe().getUnidadeFatCliente() == null) {
            Alerts.showAlertInfo("Para este tipo de pagamento deve ser informado o Cliente da NFCe!");
            beforeSelecionaTpPagamento(true);
            return;
        }
        CondicoesPagamento cond = getCurrentPagamento().getCondicoesPagamento();
        Short parcelas = getCurrentPagamento().getNumeroParcelas();
        HashMap h = new HashMap<>();
        // The titles must add up to the net value, which is what isValidBefore checks.
        h.put(TituloController.VLR_TOT_TITULOS, getCurrentPagamento().getValorLiquido());
        h.put(TituloController.NMR_PARCELAS, (parcelas != null && parcelas > 0) ? parcelas : Short.valueOf((short) 1));
        h.put(TituloController.NFCE_PAGAMENTO, getCurrentPagamento());
        h.put(TituloController.NR_DIAS_VENCIMENTO, (cond != null && cond.getNumeroDiasVencimento() != null) ? cond.getNumeroDiasVencimento() : Integer.valueOf(30));
        TituloController tituloController = (TituloController) Main.get().showDialog(Controllers.TITULO_NFCE, h);
        if (ToolMethods.isWithData(tituloController.getTitulos())) {
            for (NFCeTitulo titulo : tituloController.getTitulos()) {
                titulo.setNfcePagamento(getCurrentPagamento());
            }
            getCurrentPagamento().setTitulos(tituloController.getTitulos());
            adicionaPagamento();
        } else {
            // Cancelled or left without titles: back to type selection.
            beforeSelecionaTpPagamento(true);
        }
    }

    private void mostraLancamentoCheques() {
        HashMap h = new HashMap<>();
        h.put(LancamentoChequeController.VLR_TOT_CHEQUES, getCurrentPagamento().getValorLiquido());
        LancamentoChequeController chequeController = (LancamentoChequeController) Main.get().showDialog(Controllers.LANCAMENTO_CHEQUES, h);
        if (ToolMethods.isWithData(chequeController.getCheques())) {
            for (NFCeChequeTerceiros cheque : chequeController.getCheques()) {
                cheque.setNfcePagamento(getCurrentPagamento());
                getCurrentPagamento().getChequeTerceiros().add(cheque);
            }
            adicionaPagamento();
        } else {
            beforeSelecionaTpPagamento(true);
        }
    }

    /**
     * The payment is linked to the open NFC-e and handed over; the next payment starts afterwards
     * (or the finished message shows when nothing is left).
     */
    void adicionaPagamento() {
        getCurrentPagamento().setNfce(getNFCe());
        getCurrentPagamento().setStatus((short) 1);
        getCurrentPagamento().setSerialForSinc(UtilNFCeSerial.getSerial(getCurrentPagamento()));
        grupoFormas.atualizarNFCe(getCurrentPagamento());
        grupoFormas.atualizaCamposValores();
        grupoFormas.setFormasPagTable();
        currentPagamento = null;
        beforeSelecionaTpPagamento(true);
    }

    private void trataEnterMudancaAuto(boolean processNextEvent) {
        setProcessNextEvent(processNextEvent);
    }

    /**
     * Keeps the conditions that are active in the NFC-e options.
     */
    private List<CondicoesPagamento> getCondicoesPorEmpresa(List<CondicoesPagamento> condicoes) {
        List<CondicoesPagamento> condEmpresa = new ArrayList<>();
        for (CondicoesPagamento c : condicoes) {
            for (NFCeOpcoesCondPagamento opCond : StaticObjects.getOpcoes().getCondicoesPagamento()) {
                if (ToolMethods.isEquals(c, opCond.getCondicoesPagamento())
                        && ToolMethods.isEquals(opCond.getAtivo(), (short) 1)) {
                    condEmpresa.add(c);
                    break;
                }
            }
        }
        return condEmpresa;
    }

    /**
     * Manual path (F8 / conditions button): the user picks a condition from a table and types a
     * value, and the payment is then built and recorded in one go. The condition becomes the
     * NFC-e's condition. A zero or cancelled value changes nothing.
     */
    public void informarCondicoesPagamento() {
        if (!verificaSePodeRealizarPagamento(true)) {
            return;
        }
        CondicoesPagamento c = setCondicaoPagamento(getNFCe().getUnidadeFatCliente());
        if (c == null) {
            return;
        }
        Double valor = getValorPagamentoCondManual(c);
        if (valor == null || valor <= 0) {
            return;
        }
        setAcrescimoMarjoracaoCondicaoPagamento(c);
        NFCePagamento n = new NFCePagamento();
        n.setCondicoesPagamento(c);
        n.setMeioPagamento(c.getMeioPagamento());
        n.setTipoPagamentoNFe(c.getMeioPagamento().getTipoPagamentoNFe());
        n.setNumeroParcelas(c.getNumeroParcelas() == null ? 0 : c.getNumeroParcelas().shortValue());
        n.setValor(valor);
        currentPagamento = n;
        getNFCe().setCondicoesPagamento(c);
        getCurrentPagamento().setValorTroco(grupoFormas.getValorTroco(getCurrentPagamento()));
        getCurrentPagamento().setValorLiquido(getCurrentPagamento().getValor() - getCurrentPagamento().getValorTroco());
        beforeInformaOutrosDados();
        verificaSePodeRealizarPagamento(true);
    }

    /**
     * Uses the client's active payment types, or all types when it has none, and offers the
     * conditions of those types that are active in the NFC-e options. Returns null when none
     * qualify or nothing is chosen.
     */
    private CondicoesPagamento setCondicaoPagamento(UnidadeFatCliente u) {
        List<TipoPagamentoNFe> tipos = new ArrayList<>();
        if (u != null && ToolMethods.isWithData(u.getCliente().getClienteNFCeMeioPagamento())) {
            for (ClienteNFCeMeioPagamento m : u.getCliente().getClienteNFCeMeioPagamento()) {
                if (ToolMethods.isEquals(m.getAtivo(), (short) 1)) {
                    tipos.add(m.getTipoPagamentoNFe());
                }
            }
        }
        if (tipos.isEmpty()) {
            tipos = Main.getBean(ServiceTipoPagamentoNFe.class).getAll();
        }
        List<CondicoesPagamento> lista = new ArrayList<>();
        for (NFCeOpcoesCondPagamento cond : StaticObjects.getOpcoes().getCondicoesPagamento()) {
            CondicoesPagamento c = cond.getCondicoesPagamento();
            if (ToolMethods.isEquals(cond.getAtivo(), (short) 1)
                    && c != null && c.getMeioPagamento() != null
                    && tipos.contains(c.getMeioPagamento().getTipoPagamentoNFe())) {
                lista.add(c);
            }
        }
        if (lista.isEmpty()) {
            Alerts.showAlertInfo("Nenhuma condição de pagamento cadastrada em Opções NFCe para esta empresa!");
            return null;
        }
        return UtilShowDialogTable.getCondicaoPagamento(lista);
    }

    /**
     * Types that allow change accept any positive value; the others ask again until the value is
     * no more than the remaining amount. A cancelled or non-positive entry yields 0.
     */
    private Double getValorPagamentoCondManual(CondicoesPagamento c) {
        boolean permiteTroco = UtilNFCe.permiteTroco(c, StaticObjects.getOpcoes());
        HashMap h = new HashMap<>();
        h.put("label", permiteTroco ? "Informe o valor do pagamento" : "Informe um valor menor ou igual ao restante do pagamento");
        DialogDoubleField d = (DialogDoubleField) Main.get().showDialog(Controllers.DIALOG_DOUBLE_FIELD, h);
        if (d.getValorInformado() == null || d.getValorInformado() <= 0) {
            return 0D;
        }
        if (permiteTroco || d.getValorInformado() <= getValorFalta()) {
            return d.getValorInformado();
        }
        return getValorPagamentoCondManual(c);
    }

    PagamentoEstagio getEstagioPagamento() {
        return estagioPagamento;
    }

    void setEstagioPagamento(PagamentoEstagio estagioPagamento) {
        this.estagioPagamento = estagioPagamento;
    }

    /**
     * Created lazily, so this never returns null.
     */
    NFCePagamento getCurrentPagamento() {
        if (currentPagamento == null) {
            currentPagamento = new NFCePagamento();
        }
        return currentPagamento;
    }

    /**
     * Stages in the order one payment normally passes through them; some are skipped when the
     * condition or the payment type already decides them.
     */
    enum PagamentoEstagio {
        PAG_NAO_INICIADO, PAG_SELECIONANDO_TIPO_PAG, PAG_INFORMANDO_PARCELAS,
        PAG_SELECIONANDO_CONDICAO_PAG, PAG_INFORMANDO_VALOR, PAG_INFORMANDO_DADOS_ADICIONAIS;
    }
}
