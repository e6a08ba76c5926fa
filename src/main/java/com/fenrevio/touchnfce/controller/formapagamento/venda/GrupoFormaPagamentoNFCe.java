/*
 * Runs the NFC-e payment-closing screen for the open NFCe held in StaticObjects. Payment entry
 * goes through AuxInformaPagamento, which the function keys and preference buttons drive. New
 * payments pass through TEF when needed before being added, and removing one only sets its status
 * to 0. General discounts and surcharges are written to the totals, then UtilNFCeCalculos
 * recomputes them and the on-screen fields are refreshed. Closing recalculates, validates the
 * payments, checks client credit and then shows SplashEnvioNFCe. auxInformaPagamento is created
 * inside a Platform.runLater in initialize, so the key and button handlers depend on that runnable
 * having run.
 */
package com.fenrevio.touchnfce.controller.formapagamento.venda;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.condicoespagamento.EnumConstCondPagVistaPrazo;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoDesconto;
import com.fenrevio.basementor.constants.enums.tef.EnumTEFTipoTef;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.formapagamento.GrupoFormaPagamento;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioNFCe;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioNFCeEmail;
import com.fenrevio.touchnfce.controller.splash.impl.SplashPagamentoCartao;
import com.fenrevio.touchnfce.controller.splash.impl.SplashTEFPagamento;
import com.fenrevio.touchnfce.controller.venda.StyleChangingRowFactory;
import com.fenrevio.touchnfce.controller.vendedor.VendedorFechamentoController;
import com.fenrevio.touchnfce.exceptions.ExceptionClienteFinanceiro;
import com.fenrevio.touchnfce.exceptions.ExceptionSincronizacao;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeOpcoesValidMeioPagamento;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilCliente;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.sitef.UtilSitefPagamento;
import com.fenrevio.touchnfce.utils.sitef.model.AuxFormaPagNFCe;
import com.fenrevio.touchnfce.utils.sitef.model.AuxPagamentoNFCe;
import com.fenrevio.touchnfce.utils.sitef.model.AuxTipoPagamentoNFCe;

import java.util.HashMap;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.stream.DoubleStream;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.util.Callback;

public class GrupoFormaPagamentoNFCe extends GrupoFormaPagamento {

    /**
     * Created on the FX thread in initialize, so it is null until that runnable runs; every key
     * handler, button action and payment removal here dereferences it.
     */
    private AuxInformaPagamento auxInformaPagamento;
    /**
     * Highlights the rows whose indices are in its styled set; this class puts removed payments
     * (status 0) into that set.
     */
    protected StyleChangingRowFactory<NFCePagamento> rowFactory = new StyleChangingRowFactory<>("table-row-cell-yellow");
    private boolean cancelaTransacao;
    private String texto = "";
    private String CABECALHO = "";
    private static String textoVisor = "";
    private Boolean stop;
    SplashPagamentoCartao splash;
    @FXML
    protected TableColumn<NFCePagamento, String> columnDescricao;
    @FXML
    protected TableColumn<NFCePagamento, String> columnValor;
    @FXML
    protected Label lblIcmsDesonerado;

    @Override
    protected void requestFocusOnOpen() {
        txtOperacaoPagamento.requestFocus();
    }

    /**
     * Read on every call rather than cached, so each method sees whichever NFCe StaticObjects
     * currently holds as open.
     */
    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    /**
     * Rebuilds the table from the NFCe's payment list; removed payments stay in that list with
     * status 0, so they remain visible as rows.
     */
    void setFormasPagTable() {
        columnDescricao.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getTipoPagamentoNFe().getDescricao()));
        columnValor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCePagamento, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePagamento, String> param) {
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getValor()));
            }
        });
        if (getNFCe() != null) {
            // observableArrayList copies the list, so the table shows a snapshot and must be
            // rebuilt after every change, which refreshNFCe does.
            tableFormasPag.setItems(FXCollections.observableArrayList(getNFCe().getPagamentos()));
        }
    }

    private void enviaNFCe() {
        vaiTelaSplashFechaNFCe();
    }

    @SuppressWarnings("UnusedAssignment")
    private void vaiTelaSplashFechaNFCe() {
        try {
            UtilNFCeCalculos.calcularValores(getNFCe());
        } catch (Exception ex) {
            ex.printStackTrace();
            atualizaCamposValores();
            Alerts.showAlertError(ex.getMessage());
            return;
        }
        atualizaCamposValores();
        if (!isValidBefore()) {
            return;
        }
        // The credit check only runs when a billing client unit is set; an exception from it
        // aborts the close with an info alert.
        if (getNFCe().getUnidadeFatCliente() != null) {
            try {
                validarLimiteFinanceiro(getNFCe());
            } catch (ExceptionClienteFinanceiro | ExceptionSincronizacao exceptionClienteFinanceiro) {
                exceptionClienteFinanceiro.printStackTrace();
                Alerts.showAlertInfo(exceptionClienteFinanceiro.getMessage());
                return;
            }
        }
        SplashEnvioNFCe splashEnvioNFCe = new SplashEnvioNFCe();
        splashEnvioNFCe.show();
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * F1/F2 choose surcharge type 0 (percent) or 1 (amount), and F3/F4 do the same for discount,
     * matching the branches in aplicaAcrescimoInterno and aplicaDescontoInterno.
     */
    @Override
    public void eventKeyAux(KeyEvent evt) {
        switch (evt.getCode()) {
            case F8: {
                auxInformaPagamento.informarCondicoesPagamento();
                break;
            }
            case F1: {
                setTipoAcrescimo((short) 0);
                verificaAplicacaoAcrescimo();
                break;
            }
            case F2: {
                setTipoAcrescimo((short) 1);
                verificaAplicacaoAcrescimo();
                break;
            }

            case F3: {
                setTipoDesconto((short) 0);
                verificaAplicacaoDesconto();
                break;
            }

            case F4: {
                setTipoDesconto((short) 1);
                verificaAplicacaoDesconto();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void firstEscapeKey(KeyEvent evt) {
        cancelarPagamento();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with an alert: payments present,
     * the code 90 versus Receita/Venda CFOP rule, client identification, change not allowed,
     * amount paid against total, and installment titles against net value.
     */
    private boolean isValidBefore() {
        NFCe nf = getNFCe();
        boolean ret = validate(nf.getPagamentos());
        if (!ret) {
            Alerts.showAlertInfo("Informe os pagamentos.");
            return false;
        }

        // The code 90 rule, which the alert calls SEM PAGAMENTO, applies only when this option is
        // SIM, and only against active items (status 1).
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getBloquearVendaCfopRecVen(), EnumConstantsMentorSimNao.SIM.getValue())) {
            Boolean formaPagamento = false;
            for (NFCePagamento n : nf.getPagamentos()) {
                if (ToolMethods.isEquals(n.getStatus(), (short) 1)) {
                    if (ToolMethods.isEquals(n.getTipoPagamentoNFe().getCodigo(), "90")) {
                        formaPagamento = true;
                    }
                }
            }
            if (formaPagamento) {
                for (NFCeItem item : nf.getItens()) {
                    if (ToolMethods.isEquals(item.getStatus(), (short) 1)) {
                        if (ToolMethods.isEquals(item.getCfop().getCfopReceitaVenda(), EnumConstantsMentorSimNao.SIM.getValue())) {
                            Alerts.showAlertInfo("Não pode utilizar Forma de Pagamento do tipo SEM PAGAMENTO para NFCe que contém itens cujo CFOP é de Receita/Venda!");
                            return false;
                        }
                    }
                }
            }
        }

        if (exigeIdentificacao(getNFCe())) {
            if (getNFCe().getUnidadeFatCliente() == null) {
                Alerts.showAlertInfo("Você informou um pagamento que exige identificação, logo deve identificar o cliente.");
                return false;
            }
        }
        if (!validarExisteTrocoIndevido(nf)) {
            return false;
        }
        // Example: total 100.00 with active payments of 60.00 and 50.00 plus a removed 20.00 gives
        // valorPago 110.00, which passes.
        Double valorPago = getValorPago();
        Double valorNFCe = nf.getTotalizadores().getValorTotalNFe();
        ret = valorPago >= valorNFCe;
        if (!ret) {
            Alerts.showAlertInfo("O valor informado como pagamento é menor que o valor da NFCe.");
            return false;
        }

        // For each active payment that has titles, the 2-decimal sum of titles must equal its
        // 2-decimal net value in either direction; payments without titles are skipped. Example:
        // net 90.00 with titles 45.00 + 44.99 = 89.99 fails.
        for (NFCePagamento pag : nf.getPagamentos()) {
            if (ToolMethods.isEquals(pag.getStatus(), (short) 1)) {
                Double valor = 0.00;
                Boolean achou = false;

                for (NFCeTitulo titulo : pag.getTitulos()) {
                    valor += titulo.getValor();
                    achou = true;
                }
                valor = ToolFormatter.arrredondarNumero(valor, 2);
                Double valorPag = ToolFormatter.arrredondarNumero(pag.getValorLiquido(), 2);
                if (achou) {
                    if (!ToolMethods.isEquals(valor, valorPag)) {
                        Alerts.showAlertInfo("O valor informado dos títulos é menor que o valor informado no pagamento.");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns false at the first active payment whose type, under the current options, does not
     * allow change but carries a change value.
     */
    private boolean validarExisteTrocoIndevido(NFCe nf) {
        for (NFCePagamento np : nf.getPagamentos()) {
            if (ToolMethods.isAffirmative(np.getStatus())) {
                if (!UtilNFCe.permiteTroco(np.getTipoPagamentoNFe(), StaticObjects.getOpcoes())) {
                    if (ToolMethods.isWithData(np.getValorTroco())) {
                        Alerts.showAlertInfo("Você informou troco em uma condição que não permite " + np.getTipoPagamentoNFe());
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one active payment's type requires client identification under the
     * current options.
     */
    private boolean exigeIdentificacao(NFCe nfCe) {
        for (NFCePagamento pag : nfCe.getPagamentos()) {
            if (ToolMethods.isAffirmative(pag.getStatus())) {
                if (UtilNFCe.obrigaIdentificacao(pag.getTipoPagamentoNFe(), StaticObjects.getOpcoes())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums the values of status-1 payments only and rounds to 2 decimals, so removed payments
     * never count toward the amount received.
     */
    protected Double getValorPago() {
        DoubleStream st = getNFCe().getPagamentos().stream().mapToDouble(
                pg -> (pg.getStatus() == 1 ? pg.getValor() : 0.0));
        return ToolFormatter.arrredondarNumero(st.sum(), 2);
    }

    /**
     * Each preference button carries its TipoPagamentoNFe in userData and starts a payment of that
     * type through adicionaPagamento.
     */
    private void setActionsButtons() {
        btnPreferenciaTP1.setOnAction((event) -> {
            adicionaPagamento((TipoPagamentoNFe) btnPreferenciaTP1.getUserData());
        });

        btnPreferenciaTP2.setOnAction((event) -> {
            adicionaPagamento((TipoPagamentoNFe) btnPreferenciaTP2.getUserData());
        });

        btnPreferenciaTP3.setOnAction((event) -> {
            adicionaPagamento((TipoPagamentoNFe) btnPreferenciaTP3.getUserData());
        });

        btnPreferenciaTP4.setOnAction((event) -> {
            adicionaPagamento((TipoPagamentoNFe) btnPreferenciaTP4.getUserData());
        });

        btnCondicoesPagamento.setOnAction((event) -> {
            auxInformaPagamento.informarCondicoesPagamento();
        });
    }

    /**
     * Change that would result if pag were added: active payments plus pag's value minus the NFCe
     * total, floored at zero. Example: total 100, active 80, pag 50 gives 30; with pag 10 it gives
     * -10, so 0.
     */
    protected Double getValorTroco(NFCePagamento pag) {
        Double res = 0.0;
        for (NFCePagamento pagamento : getNFCe().getPagamentos()) {
            if (pagamento.getStatus() == 1) {
                res += pagamento.getValor();
            }
        }
        res += pag.getValor();
        res -= getNFCe().getTotalizadores().getValorTotalNFe();
        return (res > 0)
                ? res
                : 0.0;
    }

    /**
     * The payment joins the NFCe only when gerarTEF reports success, so a declined or abandoned
     * TEF transaction leaves the list unchanged.
     */
    void atualizarNFCe(NFCePagamento pag) {
        boolean ret = gerarTEF(pag);
        if (ret) {
            getNFCe().getPagamentos().add(pag);
            refreshNFCe();
        }
    }

    /**
     * Returns true, with an alert, when active payments already cover the total, which blocks
     * adding another payment. Example: total 100 with 100 already paid gives true.
     */
    boolean verificaMaximoPagamento() {
        double totPag = 0.0;
        for (NFCePagamento pagamento : getNFCe().getPagamentos()) {
            if (pagamento.getStatus() == 1) {
                totPag += pagamento.getValor();
            }
        }
        if (totPag >= getNFCe().getTotalizadores().getValorTotalNFe()) {
            Alerts.showAlertInfo("Pagamento da NFCe já está concluído. Para adicionar mais um pagamento é preciso remover um existente", "");
            return true;
        }
        return false;
    }

    /**
     * Troco is received minus total. The label reads "Troco" only when this is positive and
     * "Falta" when it is zero or negative; the colour is blue at zero or above and red below.
     * Example: total 100, received 80 gives -20, "Falta", red.
     */
    void atualizaCamposValores() {
        tfTotalCompra.setDouble(getNFCe().getTotalizadores().getValorTotalNFe());
        //Atualiza recebido e troco
        Double res = 0.0;
        for (NFCePagamento pagamento : getNFCe().getPagamentos()) {
            if (pagamento.getStatus() == 1) {
                res += pagamento.getValor();
            }
        }
        tfVlrRecebido.setDouble(res);
        tfTroco.setDouble(res - tfTotalCompra.getDouble());
        if (tfTroco.getDouble() > 0.0) {
            troco.setText("Troco");
        } else {
            troco.setText("Falta");
        }
        if (tfTroco.getDouble() >= 0.0) {
            tfTroco.setStyle("-fx-text-fill: #0000FF");
        } else {
            tfTroco.setStyle("-fx-text-fill: #FF0000");
        }
        //Atualiza os outros valores
        tfTotalItens.setDouble(getNFCe().getTotalizadores().getValorTotalBruto());
        tfTotalCompra.setDouble(getNFCe().getTotalizadores().getValorTotalNFe());
        tfDesconto.setDouble(getNFCe().getTotalizadores().getValorTotalDesconto());
        tfAcrescimo.setDouble(getNFCe().getTotalizadores().getValorTotalDespAcessorias());

        // ICMS desonerado is summed over active items only, and the label is hidden when the sum
        // is zero.
        Double totIcmsDeso = getNFCe().getItens().stream().mapToDouble(i -> (ToolMethods.isAffirmative(i.getStatus()) ? i.getIcms().getValorIcmsDesonerado() : 0.0)).sum();
        if (totIcmsDeso > 0.0) {
            lblIcmsDesonerado.setVisible(true);
            lblIcmsDesonerado.setText("ICMS Desonerado: " + ToolFormatter.formataNumero(totIcmsDeso, 2));
        } else {
            lblIcmsDesonerado.setVisible(false);
        }

    }

    /**
     * The global NFCe is refreshed before the table is rebuilt, so the new snapshot reflects the
     * refreshed payment list.
     */
    private void refreshNFCe() {
        StaticObjects.refreshNFCe();
        setFormasPagTable();
    }

    /**
     * Adds only when the total is not yet covered and the helper's stage is not PAG_NAO_INICIADO;
     * the selection is cleared first so the new entry isn't tied to an existing row.
     */
    private void adicionaPagamento(TipoPagamentoNFe tpPag) {
        if (!verificaMaximoPagamento()) {
            if (isValidIniciaNovoPag()) {
                tableFormasPag.getSelectionModel().select(null);
                txtOperacaoPagamento.requestFocus();
                auxInformaPagamento.beforeSelecionaTpPagamento(tpPag);
            }
        }
    }

    private void enviaNFCeEmail() {
        SplashEnvioNFCeEmail splashEnvioNFCe = new SplashEnvioNFCeEmail(getNFCe(), StaticObjects.getOpcoes());
        splashEnvioNFCe.show();
    }

    /**
     * Resets every item-level and general discount and surcharge field, recalculates, then zeroes
     * both input fields.
     */
    @Override
    public void removeDescontoAcrescimoNFCe() {
        for (NFCeItem i : getNFCe().getItens()) {
            i.setTipoDesconto(EnumConstNFCeTipoDesconto.SEM_DESCONTO_ACRESCIMO.getValue());
            i.setValorDescontoInf(0.0);
            i.setValorDespesasAcessoriasInf(0.0);
            i.setPercentualDescontoInf(0.0);
            i.setPercentualDespAcessInf(0.0);
        }
        getNFCe().getTotalizadores().setPercDescontoInf(0.0);
        getNFCe().getTotalizadores().setValorDescontoInf(0.0);
        getNFCe().getTotalizadores().setPercDespAcessInf(0.0);
        getNFCe().getTotalizadores().setValorDespAcessoriasInf(0.0);
        calcularValores();
        tfDesconto.setDouble(0.0);
        tfAcrescimo.setDouble(0.0);
    }

    /**
     * Blocked once received is at least the total. Type 0 stores a percentage and type 1 an
     * amount. Every item is marked DESCONTO_ACRESCIMO_GERAL so the calculation treats the discount
     * as general. Any other type only recalculates.
     */
    private void aplicaDescontoInterno(Short tipoDesconto) {
        if (!isPagamentoFinalizado(true)) {
            return;
        }

        // valor percentual informado como desconto
        if (tipoDesconto == 0) {
            for (NFCeItem i : getNFCe().getItens()) {
                i.setTipoDesconto(EnumConstNFCeTipoDesconto.DESCONTO_ACRESCIMO_GERAL.getValue());
            }
            getNFCe().getTotalizadores().setPercDescontoInf(tfDesconto.getDouble());
            getNFCe().getTotalizadores().setPercValorDesconto((short) 0);
            tfDesconto.setText(tfDesconto.getText());
            txtOperacaoPagamento.requestFocus();
        } // valor em reais informado como desconto
        else if (tipoDesconto == 1) {
            Double valorDescontoInf = tfDesconto.getDouble();
            Double valorDescontoItens = getValorDescontoItens(getNFCe());
            // The general discount plus the items' own discounts may not exceed the gross total.
            // Example: gross 100, item discounts 30, informed 80 gives 110 > 100, which is
            // rejected, and the field is reset to the current total discount.
            if (valorDescontoInf + valorDescontoItens > getNFCe().getTotalizadores().getValorTotalBruto()) {
                Alerts.showAlertError("Não é permitido conceder desconto acima do valor total dos itens da nota. "
                        + "\nValor desconto informado nos itens : " + ToolFormatter.formataNumero(valorDescontoItens, 2)
                        + " \nValor desconto informado no fechamento : " + ToolFormatter.formataNumero(valorDescontoInf, 2));
                tfDesconto.setDouble(getNFCe().getTotalizadores().getValorTotalDesconto());
                return;
            }
            for (NFCeItem i : getNFCe().getItens()) {
                i.setTipoDesconto(EnumConstNFCeTipoDesconto.DESCONTO_ACRESCIMO_GERAL.getValue());
            }
            getNFCe().getTotalizadores().setValorDescontoInf(tfDesconto.getDouble());
            getNFCe().getTotalizadores().setPercValorDesconto((short) 1);
            txtOperacaoPagamento.requestFocus();
        }
        calcularValores();
        atualizaCamposValores();
    }

    /**
     * Returns false when the total is already covered by the amount received and true while an
     * amount is still missing; every caller aborts on false.
     */
    @Override
    public boolean isPagamentoFinalizado(boolean showMessage) {
        if (tfTotalCompra.getDouble() <= tfVlrRecebido.getDouble()) {
            if (showMessage) {
                Alerts.showAlertInfo("Documento está finalizado. Remova um ou mais pagamentos para dar desconto.");
            }
            return false;
        }
        return true;
    }

    /**
     * Tax exceptions are only printed, so the fields are refreshed with whatever totals the
     * calculation left behind.
     */
    private void calcularValores() {
        try {
            UtilNFCeCalculos.calcularValores(getNFCe());
        } catch (ExceptionImpostoPisCofins exceptionImpostoPisCofins) {
            exceptionImpostoPisCofins.printStackTrace();
        } catch (ExceptionImpostoIcms exceptionImpostoIcms) {
            exceptionImpostoIcms.printStackTrace();
        } catch (ExceptionImpostoIPI exceptionImpostoIPI) {
            exceptionImpostoIPI.printStackTrace();
        } catch (ExceptionImpostoCbsIbs ex) {
            ex.printStackTrace();
        }
        atualizaCamposValores();
    }

    /**
     * Same type 0 (percent) and type 1 (amount) scheme as the discount, but with no upper limit
     * and no item marking.
     */
    private void aplicaAcrescimoInterno(Short tipoAcrescimo) {
        if (!isPagamentoFinalizado(true)) {
            return;
        }

        // valor percentual informado como acréscimo
        if (tipoAcrescimo == 0) {
            getNFCe().getTotalizadores().setPercDespAcessInf(tfAcrescimo.getDouble());
            getNFCe().getTotalizadores().setPercValorDespAcess((short) 0);
            tfAcrescimo.setText(tfAcrescimo.getText());
            txtOperacaoPagamento.requestFocus();
        } // valor em reais informado como acréscimo
        else if (tipoAcrescimo == 1) {
            getNFCe().getTotalizadores().setValorDespAcessoriasInf(tfAcrescimo.getDouble());
            getNFCe().getTotalizadores().setPercValorDespAcess((short) 1);
            txtOperacaoPagamento.requestFocus();
        }
        calcularValores();
        atualizaCamposValores();
    }

    /**
     * Applies a payment condition's surcharge as a percentage, then shows ValorDespAcessoriasInf
     * as the calculation left it.
     */
    public void aplicaAcrescimoCondicaoPagamento(Double percMajoracao) {
        getNFCe().getTotalizadores().setPercDespAcessInf(percMajoracao);
        getNFCe().getTotalizadores().setPercValorDespAcess((short) 0);
        calcularValores();
        tfAcrescimo.setDouble(getNFCe().getTotalizadores().getValorDespAcessoriasInf());
    }

    /**
     * Marks each status-0 payment's index in yellow; the indices line up with the table rows
     * because the table is filled from the same list in the same order.
     */
    @Override
    public void setPropertiesTablePagamentos() {
        tableFormasPag.setRowFactory(rowFactory);
        tableFormasPag.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        if (getNFCe() != null) {
            for (int i = 0; i < getNFCe().getPagamentos().size(); i++) {
                if (getNFCe().getPagamentos().get(i).getStatus() == 0) {
                    rowFactory.getStyledRowIndices().add(i);
                }
            }
        }
    }

    /**
     * Buttons, totals and table are prepared at once; the payment helper and column sizing wait
     * for Platform.runLater.
     */
    @Override
    public void initialize() {
        setActionsButtons();
        calcularValores();
        setFormasPagTable();
        Platform.runLater(() -> {

            auxInformaPagamento = new AuxInformaPagamento(this, txtOperacaoPagamento, lblOpPagamento);
            auxInformaPagamento.beforeSelecionaTpPagamento(true);
            columnValor.setMaxWidth(300);
            columnValor.setMinWidth(200);
            columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        });
    }

    @Override
    public void voltar() {
        refreshNFCe();
    }

    @Override
    public void aplicaDesconto(Short tipoDesconto) {
        aplicaDescontoInterno(tipoDesconto);
    }

    @Override
    public void aplicaAcrescimo(Short tipoAcrescimo) {
        aplicaAcrescimoInterno(tipoAcrescimo);
    }

    @Override
    public void enviaDocumentoFiscalEmail() {
        enviaNFCeEmail();
    }

    @Override
    public void fecharDocumentoFiscal() {
        enviaNFCe();
    }

    /**
     * Removal is soft: status 0 keeps the payment in the list but excludes it from every sum here.
     * Then any card transaction is cancelled, cheques are cleared, the view is refreshed, the
     * helper is reset and any discount coupon is reopened.
     */
    @Override
    public void removePagamento() {
        rowFactory.getStyledRowIndices().removeAll();
        NFCePagamento pagamento = (NFCePagamento) tableFormasPag.getSelectionModel().getSelectedItem();
        if (pagamento != null) {
            pagamento.setStatus((short) 0);
            atualizaCamposValores();
            // The focused row, which is the one just removed, gets the highlight.
            rowFactory.getStyledRowIndices().add(tableFormasPag.getSelectionModel().getFocusedIndex());
            tableFormasPag.refresh();
            cancelarPagamentoCDC(pagamento);
            pagamento.getChequeTerceiros().clear();
            refreshNFCe();
            auxInformaPagamento.beforeSelecionaTpPagamento(true);
            txtOperacaoPagamento.requestFocus();
            reabrirCupomDesconto(pagamento);
        }

    }

    /**
     * Only payments with a coupon serial reopen it through sync; a sync failure is reported, but
     * the removal has already happened.
     */
    private void reabrirCupomDesconto(NFCePagamento pagamento) {
        try {
            if (pagamento != null && pagamento.getSerialForSincCupomDesconto() != null) {
                SincOthers.abrirCupomDesconto(pagamento.getSerialForSincCupomDesconto());
            }
        } catch (ExceptionSincronizacao e) {
            e.printStackTrace();
            Alerts.showAlertError(e.getMessage());
        }
    }

    /**
     * Returns true without TEF unless the caixa uses dedicated TEF, the condition's NaoUtilizaTEF
     * is not 1, the payment means is flagged as a card, and either the type code is not 17 or
     * UtilizaTEFPix is 1. In that case the result of splashTEF is returned.
     */
    private boolean gerarTEF(NFCePagamento pag) {
        if (pag != null) {
            if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getTipoTEF(), EnumTEFTipoTef.TIPO_TEF_DEDICADO.getValue())
                    && !ToolMethods.isEquals(pag.getCondicoesPagamento().getNaoUtilizaTEF(), (short) 1)) {

                if (pag.getCondicoesPagamento().getMeioPagamento() != null) {
                    if (ToolMethods.isEquals(pag.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe().getCartaoDebCred(), (short) 1)) {
                        if (!ToolMethods.isEquals(pag.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe().getCodigo(), "17")
                                || ToolMethods.isEquals(pag.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe().getCodigo(), "17") && ToolMethods.isEquals(pag.getCondicoesPagamento().getUtilizaTEFPix(), (short) 1)) {
                            AuxPagamentoNFCe aux = criarDadosTEF(pag);
                            return splashTEF(aux);
                        }
                    }
                }
            }
        }
        return true;

    }

    /**
     * Maps the payment into the SiTef helper model. Debit type is always 0, and credit type is 1
     * only with more than one installment (3 installments give 1, while 1 or null gives 0). Value
     * is copied, with the surcharge and discount set to zero.
     */
    private AuxPagamentoNFCe criarDadosTEF(NFCePagamento pag) {
        TipoPagamentoNFe t = pag.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe();
        AuxTipoPagamentoNFCe auxTipo = new AuxTipoPagamentoNFCe();
        auxTipo.setCodigo(t.getCodigo());
        auxTipo.setDescricao(t.getDescricao());
        auxTipo.setIdentificador(t.getIdentificador());
        AuxFormaPagNFCe auxForma = new AuxFormaPagNFCe();
        auxForma.setDescricao(pag.getCondicoesPagamento().getNome());
        auxForma.setIdentificador(pag.getCondicoesPagamento().getIdentificador());
        auxForma.setTipoDebito((short) 0);
        if (pag.getNumeroParcelas() != null && pag.getNumeroParcelas() > 1) {
            auxForma.setTipoCredito((short) 1);
        } else {
            auxForma.setTipoCredito((short) 0);
        }
        auxForma.setNomeCondicaoPagamento(pag.getCondicoesPagamento().getNome());
        auxForma.setNumeroParcelas(pag.getNumeroParcelas().intValue());
        auxForma.setTipoPagamento(auxTipo);
        AuxPagamentoNFCe aux = new AuxPagamentoNFCe();
        aux.setTipoCartao((short) 0);
        aux.setValor(pag.getValor());
        aux.setValorAcrescimo(0.0);
        aux.setValorDesconto(0.0);
        aux.setFormaPagNFCe(auxForma);
        aux.setNfcePagamento(pag);
        return aux;
    }

    /**
     * Acts only when a CDC record exists. A SiTef return of 0 sets that record's status to 2 and
     * informs the user; any other return leaves the record and the screen unchanged.
     */
    private void cancelarPagamentoCDC(NFCePagamento n) {
        NFCe nfce = n.getNfce();
        if (n.getNfcePagamentoCDC() != null) {
            int retorno = new UtilSitefPagamento().finalizarTransacaoSiTef(0, n.getSerialForSinc(), nfce.getDataEmissao(), nfce.getDataEmissao());
            if (retorno == 0) {
                n.getNfcePagamentoCDC().setStatus((short) 2);
                Alerts.showAlertInfo("Transação de cartão de crédito cancelada!");
            }
        }
    }

    /**
     * Blocks until the TEF splash closes; success means the payment then carries a CDC record.
     */
    private boolean splashTEF(AuxPagamentoNFCe aux) {
        SplashTEFPagamento s = new SplashTEFPagamento(aux);
        s.showAndWait();
        return aux.getNfcePagamento() != null && aux.getNfcePagamento().getNfcePagamentoCDC() != null;

    }

    /**
     * Adds the net value of active payments that count as credit. When valid payment means are
     * configured, each active entry with a matching type adds it; otherwise payments whose
     * condition is a prazo add it. A positive sum runs credit analysis for that amount, and a zero
     * sum only loads and sets the client limit.
     */
    private void validarLimiteFinanceiro(NFCe nfce) throws ExceptionClienteFinanceiro, ExceptionSincronizacao {
        Double valor = 0.0;
        for (NFCePagamento inf : nfce.getPagamentos()) {
            if (inf.getStatus().equals((short) 1)) {
                TipoPagamentoNFe tipoPagamento = inf.getTipoPagamentoNFe();
                if (StaticObjects.getOpcoes().getMeiosPagamentoValid().size() > 0) {
                    for (NFCeOpcoesValidMeioPagamento mp : StaticObjects.getOpcoes().getMeiosPagamentoValid()) {
                        if (mp.getAtivo().equals((short) 1)) {
                            if (mp.getTipoPagamentoNFe().equals(tipoPagamento)) {
                                valor += inf.getValorLiquido();
                            }
                        }
                    }
                } else {
                    if (inf.getCondicoesPagamento().getTpCondicao().equals(EnumConstCondPagVistaPrazo.PAGAMENTO_A_PRAZO.getValue())) {
                        valor += inf.getValorLiquido();
                    }
                }
            }
        }
        // Interrupted and execution failures are logged and shown here without rethrowing, so the
        // close continues; exceptions declared by this method pass up and abort the close.
        if (valor > 0.0) {
            try {
                UtilCliente.analiseCreditoCliente(getNFCe(), valor);
            } catch (InterruptedException | ExecutionException ex) {
                TLogger.get(UtilCliente.class).error(ex);
                Alerts.showAlertInfo("Houve problemas ao consultar os dados do cliente");
            }
        } else {
            try {
                UtilCliente.consultarEDefinirLimiteCliente(getNFCe());
            } catch (ExceptionSincronizacao | InterruptedException | ExecutionException ex) {
                TLogger.get(UtilCliente.class).error(ex);
                Alerts.showAlertInfo("Houve problemas ao consultar os dados do cliente");
            }
        }

    }

    /**
     * True when the helper's payment stage is anything other than PAG_NAO_INICIADO.
     */
    private boolean isValidIniciaNovoPag() {
        return !auxInformaPagamento.getEstagioPagamento().equals(AuxInformaPagamento.PagamentoEstagio.PAG_NAO_INICIADO);
    }

    /**
     * Does nothing once the total is covered. After an OK confirmation, and only when the helper
     * has a current payment, it clears the NFCe's payment condition and resets the helper.
     */
    private void cancelarPagamento() {
        if (!isPagamentoFinalizado(false)) {
            return;
        }

        Optional<ButtonType> resp = Alerts.showQuestion("Deseja realmente cancelar a forma de pagamento?");
        if (resp.isPresent()) {
            if (resp.get() == ButtonType.OK) {
                if (auxInformaPagamento.currentPagamento == null) {
                    return;
                }
                StaticObjects.getNfceAberta().setCondicoesPagamento(null);
                auxInformaPagamento.beforeSelecionaTpPagamento(true);
                txtOperacaoPagamento.requestFocus();
            }
        }
    }

    private void informaVendedor() {
        HashMap h = new HashMap<>();
        h.put("representante", getNFCe().getRepresentante());
        h.put("lastPath", Controllers.VENDA);
        VendedorFechamentoController consumidorController = (VendedorFechamentoController) Main.get().showDialog(Controllers.VENDEDOR_FECHAMENTO, h);
        getNFCe().setRepresentante(consumidorController.getRepresentanteNFCe());
        StaticObjects.refreshNFCe();
    }

    /**
     * Sums the informed discount of active items, skipping items whose value is null.
     */
    private Double getValorDescontoItens(NFCe nfCe) {
        Double valorDescontoInf = 0.0;
        for (NFCeItem i : nfCe.getItens()) {
            if (ToolMethods.isEquals(i.getStatus(), (short) 1) && i.getValorDescontoInf() != null) {
                valorDescontoInf += i.getValorDescontoInf();
            }
        }
        return valorDescontoInf;
    }
}
