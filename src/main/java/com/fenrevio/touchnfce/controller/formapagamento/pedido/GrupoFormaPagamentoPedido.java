/*
 * Runs the JavaFX payment screen for the order that StaticObjects holds as open, and sends that
 * order once it is paid. Payments are kept in the order's own InfPagamentoPedido list. Adding one
 * goes through AuxInformaPagamentoPedido and atualizaPedido, and removing one goes through
 * removePagamento. Discount and surcharge changes write into the order and then run
 * UtilPedidoCalculos, after which the total, received and change fields are refreshed from the
 * order. Closing the document runs a fixed sequence: payment coverage check, optional customer
 * credit check, order situation confirmation, then the send splash.
 */
package com.fenrevio.touchnfce.controller.formapagamento.pedido;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.dialogs.DialogComboBox;
import com.fenrevio.touchnfce.controller.formapagamento.GrupoFormaPagamento;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioPedido;
import com.fenrevio.touchnfce.controller.venda.StyleChangingRowFactory;
import com.fenrevio.touchnfce.exceptions.ExceptionClienteFinanceiro;
import com.fenrevio.touchnfce.exceptions.ExceptionSincronizacao;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.NFCeOpcoesValidMeioPagamento;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoPedidos;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilCliente;
import com.fenrevio.touchnfce.utils.pedido.UtilPedidoCalculos;

import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.DoubleStream;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class GrupoFormaPagamentoPedido extends GrupoFormaPagamento {

    /**
     * Created only inside the Platform.runLater block of initialize, so it is null until that
     * runnable has run. The key handlers, button actions, removePagamento, cancelarPagamento and
     * isValidIniciaNovoPag all dereference it.
     */
    private AuxInformaPagamentoPedido auxInformaPagamento;

    /**
     * Rows whose indices are in getStyledRowIndices get the yellow style. removePagamento clears
     * this set and then marks the focused row.
     */
    protected StyleChangingRowFactory<InfPagamentoPedido> rowFactory = new StyleChangingRowFactory<>("table-row-cell-yellow");

    @FXML
    protected TableColumn<InfPagamentoPedido, String> columnDescricao; //Forma de Pagamento
    @FXML
    protected TableColumn<InfPagamentoPedido, String> columnValor; //Valor
    @FXML
    protected Label lblDescontoTrib;

    /**
     * atualizaCamposValores reads getPedido() without a null check, so an open order is expected
     * here.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        super.initializeController(rb);
        atualizaCamposValores();
    }

    /**
     * Reads StaticObjects on every call and caches nothing, so after StaticObjects.refreshPedido
     * every method sees the refreshed order.
     */
    private Pedido getPedido() {
        return StaticObjects.getPedidoAberto();
    }

    @Override
    protected void requestFocusOnOpen() {
        txtOperacaoPagamento.requestFocus();
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    /**
     * F1 and F3 pass type 0, and F2 and F4 pass type 1. These are the codes that
     * aplicaAcrescimoPedido and aplicaDescontoPedido branch on: 0 writes a percentage and 1 writes
     * a value.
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
                verificaAplicacaoDescontoPedido();
                break;
            }
            case F4: {
                setTipoDesconto((short) 1);
                verificaAplicacaoDescontoPedido();
                break;
            }

        }
    }

    /**
     * Escape does not close the screen here; it asks whether to cancel the payment currently being
     * entered.
     */
    @Override
    public void firstEscapeKey(KeyEvent evt) {
        cancelarPagamento();
    }

    /**
     * FXCollections.observableArrayList(Collection) copies the order's payment list. Later adds or
     * removes on the order are therefore invisible until this method runs again, which is why
     * refreshPedido calls it.
     */
    void setFormasPagTable() {
        columnDescricao.setCellValueFactory(
                (TableColumn.CellDataFeatures<InfPagamentoPedido, String> cellData)
                -> new SimpleStringProperty(cellData.getValue().getTipoPagamentoNFe().getDescricao()));

        columnDescricao.setCellFactory(new Callback<TableColumn<InfPagamentoPedido, String>, TableCell<InfPagamentoPedido, String>>() {
            @Override
            public TableCell<InfPagamentoPedido, String> call(TableColumn<InfPagamentoPedido, String> param) {
                TableCell<InfPagamentoPedido, String> cell = new TableCell<InfPagamentoPedido, String>() {

                    private Text text;

                    // The wrapping width is read when the cell updates, so resizing the column
                    // does not rewrap existing text until the cell updates again.
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item.toString());
                                text.setWrappingWidth(columnDescricao.getWidth());
                                setGraphic(text);
                            }
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });

        // Displays the raw payment value formatted by MaskField.monetaryField. No rounding happens
        // here.
        columnValor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<InfPagamentoPedido, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<InfPagamentoPedido, String> param) {
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getValor()));
            }
        });
        tableFormasPag.setItems(
                FXCollections.observableArrayList(
                        getPedido().getInfPagamentoPedido()
                )
        );
    }

    /**
     * Fills the four total fields straight from the order's getters. With no open order, a warning
     * alert is shown instead and the fields are left as they were.
     */
    private void setDadosTextFields() {
        if (getPedido() != null) {
            tfTotalItens.setDouble(getPedido().getValorTotalBruto());
            tfTotalCompra.setDouble(getPedido().getValorTotalDescTrib());
            tfDesconto.setDouble(getPedido().getValorDescontoInf());
            tfAcrescimo.setDouble(getPedido().getValorDespAcessoriaInf());

        } else {
            Alerts.showAlertWarning("1 - Cheque\n"
                    + "2 - Cartão de Débito\n"
                    + "3 - Cartão de Crédito\n"
                    + "4 - Dinheiro", "Não foi encontrada nenhum pedido aberto para pagamento");
        }
    }

    private void enviaPedido() {
        vaiTelaSplashEnvioPedido();
    }

    /**
     * Each step can stop the send. Failed validation returns silently after its own alert, and any
     * exception from the credit check shows an alert and returns. The credit check runs only when
     * the order has a customer unit. confirmSituacaoPedido never aborts, so the splash always
     * follows it.
     */
    private void vaiTelaSplashEnvioPedido() {
        if (!isValidBefore()) {
            return;
        }
        if (getPedido().getUnidadeFatCliente() != null) {
            try {
                validarLimiteFinanceiro(getPedido());
            } catch (ExceptionClienteFinanceiro ex) {
                Alerts.showAlertError("Existe ocorrências quanto a análise do cliente: \n" + ex.getMessage());
                ex.printStackTrace();
                return;
            } catch (ExceptionSincronizacao ex) {
                Alerts.showAlertError("Erro ao realizar a análise do cliente, devido a problemas de conexão: \n" + ex.getMessage());
                ex.printStackTrace();
                return;
            } catch (Exception ex) {
                Alerts.showAlertError("Erro ao realizar a análise do cliente, devido a problemas de conexão: \n" + ex.getMessage());
                ex.printStackTrace();
                return;
            }
        }
        confirmSituacaoPedido();
        SplashEnvioPedido splashEnvioNFCe = new SplashEnvioPedido(getPedido());
        splashEnvioNFCe.show();
    }

    /**
     * First the inherited validate must accept the payment list. Then the paid sum, with each
     * payment rounded to 2 places, must be at least the order total. Overpayment passes. For
     * example, payments of 60 and 50 against a total of 100 give 110 >= 100.
     */
    private boolean isValidBefore() {
        Pedido ped = getPedido();
        boolean ret = validate(ped.getInfPagamentoPedido());
        if (!ret) {
            Alerts.showAlertInfo("Informe os pagamentos.");
            return false;
        }
        Double valorPago = getValorPago();
        Double valorPedido = ped.getValorTotalDescTrib();
        ret = valorPago >= valorPedido;
        if (!ret) {
            Alerts.showAlertInfo("O valor informado dos pagamentos é menor que o valor total do pedido.");
            return false;
        }
        return true;
    }

    /**
     * Expects pag not yet in the order's list, because it is added on top of the listed payments.
     * Example: total 80, listed payments 50, pag 50 gives 50 + 50 - 80 = 20. A shortfall returns 0
     * rather than a negative value.
     */
    protected Double getValorTroco(InfPagamentoPedido pag) {
        Double res = 0D;
        for (InfPagamentoPedido pagamento : getPedido().getInfPagamentoPedido()) {
            res += pagamento.getValor();
        }
        res += pag.getValor();
        res -= getPedido().getValorTotalDescTrib();
        return res > 0 ? res : 0D;
    }

    /**
     * Rounds each payment and then the sum, so small fractions cannot pile up. In contrast,
     * getValorTroco, verificaMaximoPagamento and atualizaCamposValores sum the raw values.
     */
    protected Double getValorPago() {
        DoubleStream st = getPedido().getInfPagamentoPedido().stream()
                .mapToDouble((pg) -> ToolFormatter.arrredondarNumero(pg.getValor(), 2));
        return ToolFormatter.arrredondarNumero(st.sum(), 2);
    }

    /**
     * Adds the payment to the order's list, then refreshes the order and rebuilds the table. The
     * value fields are not recalculated here.
     */
    void atualizaPedido(InfPagamentoPedido pag) {
        getPedido().getInfPagamentoPedido().add(pag);
        refreshPedido();
    }

    /**
     * Returns true, and shows an alert, when the raw payment sum already reaches the total.
     * Example: total 100 with payments 60 and 40 gives 100 >= 100, so no new payment is allowed.
     */
    boolean verificaMaximoPagamento() {
        double totPag = 0D;
        for (InfPagamentoPedido pagamento : getPedido().getInfPagamentoPedido()) {
            totPag += pagamento.getValor();
        }
        if (totPag >= getPedido().getValorTotalDescTrib()) {
            Alerts.showAlertInfo("Pagamento do pedido já está concluído. Para adicionar mais um pagamento é preciso remover um existente", "");
            return true;
        }
        return false;
    }

    /**
     * Change equals received minus total. Example: total 100 and received 80 gives -20, shown in
     * red as "Falta"; received 120 gives 20, shown in blue as "Troco".
     */
    void atualizaCamposValores() {
        tfTotalCompra.setDouble(getPedido().getValorTotalDescTrib());
        Double res = 0D;
        for (InfPagamentoPedido pagamento : getPedido().getInfPagamentoPedido()) {
            res += pagamento.getValor();
        }
        tfVlrRecebido.setDouble(res);
        tfTroco.setDouble(res - tfTotalCompra.getDouble());
        if (tfTroco.getDouble() >= 0) {
            tfTroco.setStyle("-fx-text-fill: #0000FF");
            troco.setText("Troco");
        } else {
            tfTroco.setStyle("-fx-text-fill: #FF0000");
            troco.setText("Falta");
        }
        lblDescontoTrib.setVisible(false);
        // The label appears only when getValorTotal exceeds getValorTotalDescTrib. Example: 105
        // and 100 give a difference of 5, and the text shows both numbers formatted to 2 places.
        if (ToolMethods.isWithData(getPedido().getValorTotalDescTrib())) {
            Double dif = getPedido().getValorTotal() - getPedido().getValorTotalDescTrib();
            if (dif > 0) {
                lblDescontoTrib.setText("Desc. Trib.: " + ToolFormatter.formataNumero(dif, 2)
                        + " Total c/ Desc.: " + ToolFormatter.formataNumero(getPedido().getValorTotalDescTrib(), 2));
                lblDescontoTrib.setVisible(true);
            }
        }
        tfTroco.setDouble(res - tfTotalCompra.getDouble());
    }

    /**
     * The order is refreshed first so that setFormasPagTable copies the payment list of the
     * refreshed order.
     */
    private void refreshPedido() {
        StaticObjects.refreshPedido();
        setFormasPagTable();
    }

    /**
     * A payment is started only when the order is not fully paid and isValidIniciaNovoPag allows
     * it. The selection is cleared so the new type is not tied to an existing row.
     */
    private void adicionaPagamento(TipoPagamentoNFe tpPag) {
        if (!verificaMaximoPagamento() && isValidIniciaNovoPag()) {
            tableFormasPag.getSelectionModel().select(null);
            txtOperacaoPagamento.requestFocus();
            auxInformaPagamento.beforeSelecionaTpPagamento(tpPag);
        }
    }

    /**
     * The field is interpreted by type: 0 stores it as a percentage, 1 as a value, and any other
     * code does nothing. If the calculation fails, the discount is reset to 0 and recalculated. An
     * exception from that second calculation escapes to aplicaDesconto.
     */
    private void aplicaDescontoPedido(Short tipoDesconto) throws Exception {
        if (tipoDesconto == 0) {
            try {
                getPedido().setTipoDesconto((short) 0);
                getPedido().setPercDescontoInf(tfDesconto.getDouble());
                calcularValores();
                tfDesconto.setDouble(getPedido().getPercDescontoInf());
                txtOperacaoPagamento.requestFocus();
            } catch (Exception e) {
                TLogger.get(e).error(e);
                Alerts.showAlertInfo(e.getMessage());
                getPedido().setPercDescontoInf(0D);
                tfDesconto.setDouble(0D);
                calcularValores();
            }
        } else if (tipoDesconto == 1) {
            try {
                getPedido().setTipoDesconto((short) 1);
                getPedido().setValorDescontoInf(tfDesconto.getDouble());
                calcularValores();
                tfDesconto.setDouble(getPedido().getValorDescontoInf());
            } catch (Exception e) {
                TLogger.get(e).error(e);
                Alerts.showAlertInfo(e.getMessage());
                getPedido().setValorDescontoInf(0D);
                tfDesconto.setDouble(0D);
                calcularValores();
            }
        }
    }

    /**
     * Any exception from UtilPedidoCalculos propagates before the fields are refreshed, so the
     * screen keeps its previous values.
     */
    private void calcularValores() throws Exception {
        UtilPedidoCalculos.calcularValores(getPedido());
        atualizaCamposValores();
    }

    /**
     * Zeroes discounts and surcharges on every item and at order level, then recalculates. The two
     * fields are cleared only after the recalculation succeeds, so a failure leaves their old text
     * showing.
     */
    @Override
    public void removeDescontoAcrescimoNFCe() {
        try {
            for (ItemPedido i : getPedido().getItemPedido()) {
                i.setValorDesconto(0D);
                i.setValorDespesaAcessoria(0D);
                i.setPercDesconto(0D);
                i.setPercDespesaAcessoria(0D);
                i.setDescontoItem((short) 0);
                i.setDespAcessItem((short) 0);
            }

            getPedido().setValorDescontoInf(0D);
            getPedido().setPercDescontoInf(0D);
            getPedido().setValorDespAcessoriaInf(0D);
            getPedido().setPercDespAcessoriaInf(0D);
            calcularValores();
            tfDesconto.setDouble(0D);
            tfAcrescimo.setDouble(0D);
        } catch (Exception e) {
            TLogger.get(e).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    /**
     * For orders this always reports the payment as finished, whatever showMessage is.
     */
    @Override
    protected boolean isPagamentoFinalizado(boolean showMessage) {
        return true;
    }

    /**
     * Follows the same code scheme as the discount: 0 stores a percentage and 1 stores a value. On
     * failure the value is reset to 0 and recalculated, and an exception from that recalculation
     * escapes to aplicaAcrescimo.
     */
    private void aplicaAcrescimoPedido(Short tipoAcrescimo) throws Exception {
        if (tipoAcrescimo == 0) {
            try {
                getPedido().setPercDespAcessoriaInf(tfAcrescimo.getDouble());
                getPedido().setTipoDespAcessInf((short) 0);
                calcularValores();
                tfAcrescimo.setText(tfAcrescimo.getText());
                txtOperacaoPagamento.requestFocus();
            } catch (Exception e) {
                TLogger.get(e).error(e);
                Alerts.showAlertInfo(e.getMessage());
                getPedido().setPercDespAcessoriaInf(0D);
                calcularValores();
                tfAcrescimo.setDouble(0D);
            }
        } else if (tipoAcrescimo == 1) {
            try {
                getPedido().setValorDespAcessoriaInf(tfAcrescimo.getDouble());
                getPedido().setTipoDespAcessInf((short) 1);
                calcularValores();
                txtOperacaoPagamento.requestFocus();
            } catch (Exception e) {
                TLogger.get(e).error(e);
                Alerts.showAlertInfo(e.getMessage());
                getPedido().setValorDespAcessoriaInf(0D);
                calcularValores();
                tfAcrescimo.setDouble(0D);
            }
        }
    }

    /**
     * Each preferred button must carry a TipoPagamentoNFe as userData, because the handler casts
     * it without a check.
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
     * Stores the condition's rate as a percentage surcharge (type 0). After recalculating, the
     * field shows the resulting surcharge value, not the percentage that was passed in.
     */
    public void aplicaAcrescimoCondicaoPagamento(Double percMajoracao) {
        try {
            getPedido().setPercDespAcessoriaInf(percMajoracao);
            getPedido().setTipoDespAcessInf((short) 0);
            calcularValores();
            tfAcrescimo.setDouble(getPedido().getValorDespAcessoriaInf());
        } catch (Exception e) {
            TLogger.get(e).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    @Override
    public void setPropertiesTablePagamentos() {
        tableFormasPag.setRowFactory(rowFactory);
        tableFormasPag.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
    }

    /**
     * Buttons, fields and the table are set up immediately. The helper that drives payment entry
     * and the width limits for the value column (200 to 300) are deferred to a later run on the FX
     * thread.
     */
    @Override
    public void initialize() {
        setActionsButtons();
        setDadosTextFields();
        setFormasPagTable();
        Platform.runLater(() -> {
            auxInformaPagamento = new AuxInformaPagamentoPedido(
                    GrupoFormaPagamentoPedido.this,
                    txtOperacaoPagamento,
                    lblOpPagamento);
            auxInformaPagamento.beforeSelecionaTpPagamento(true);
            columnValor.setMaxWidth(300);
            columnValor.setMinWidth(200);
            columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        });
    }

    /**
     * Returning from a sub-screen reloads the order so the table reflects any payments added in
     * the meantime.
     */
    @Override
    public void voltar() {
        refreshPedido();
    }

    /**
     * Errors are logged with the class logger and shown as an info alert, so a failed discount
     * never escapes to the caller.
     */
    @Override
    public void aplicaDesconto(Short tipoDesconto) {
        try {
            aplicaDescontoPedido(tipoDesconto);
        } catch (Exception e) {
            TLogger.get(this.getClass()).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    @Override
    public void aplicaAcrescimo(Short tipoAcrescimo) {
        try {
            aplicaAcrescimoPedido(tipoAcrescimo);
        } catch (Exception e) {
            TLogger.get(this.getClass()).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    @Override
    public void enviaDocumentoFiscalEmail() {
        //N/A
    }

    /**
     * Closing the fiscal document for an order means running the send sequence in
     * vaiTelaSplashEnvioPedido.
     */
    @Override
    public void fecharDocumentoFiscal() {
        enviaPedido();
    }

    /**
     * The highlight is cleared even when no row is selected. Otherwise the selected payment is
     * removed from the order's list by equals, the table is rebuilt, the focused row is
     * highlighted, and payment entry restarts.
     */
    @Override
    public void removePagamento() {
        rowFactory.getStyledRowIndices().clear();
        InfPagamentoPedido pagamento = (InfPagamentoPedido) tableFormasPag.getSelectionModel().getSelectedItem();
        if (pagamento != null) {
            getPedido().getInfPagamentoPedido().remove(pagamento);
            refreshPedido();
            atualizaCamposValores();
            rowFactory.getStyledRowIndices().add(tableFormasPag.getSelectionModel().getFocusedIndex());
            tableFormasPag.refresh();
            auxInformaPagamento.beforeSelecionaTpPagamento(true);
            txtOperacaoPagamento.requestFocus();
        }
    }

    /**
     * Acts only on an OK answer and only when a payment is in progress. In that case it clears the
     * order's payment conditions and the current payment, then restarts type selection. Closing
     * the dialog without an answer does nothing.
     */
    private void cancelarPagamento() {
        Optional<ButtonType> resp = Alerts.showQuestion("Deseja realmente cancelar a forma de pagamento?");
        if (resp.isPresent()) {
            if (resp.get() != ButtonType.OK) {
                return;
            } else {
                if (auxInformaPagamento.currentPagamento == null) {
                    return;
                }
                StaticObjects.getPedidoAberto().setCondicoesPagamento(null);
                auxInformaPagamento.currentPagamento = null;
                auxInformaPagamento.beforeSelecionaTpPagamento(true);
                txtOperacaoPagamento.requestFocus();
            }
        }
    }

    private void validarLimiteFinanceiro(Pedido pedido) throws ExceptionClienteFinanceiro, ExceptionSincronizacao, Exception {
        //Soma apenas os pagamentos cujos meios estao ativos nas opcoes de validacao
        Double valor = 0D;
        // The inner loop runs over every option, so a payment is counted once for each active
        // option with its type. Example: cash net 30 and card net 70, with only card active, gives
        // a total of 70.
        for (InfPagamentoPedido inf : pedido.getInfPagamentoPedido()) {
            TipoPagamentoNFe tipoPagamento = inf.getTipoPagamentoNFe();
            for (NFCeOpcoesValidMeioPagamento mp : StaticObjects.getOpcoes().getMeiosPagamentoValid()) {
                if (mp.getAtivo().equals((short) 1) && mp.getTipoPagamentoNFe().equals(tipoPagamento)) {
                    valor += inf.getValorLiquido();
                }
            }
        }
        // A total of 0 skips the whole check. Otherwise the order is rejected when its customer
        // unit equals the one set in the options, and the remaining amount goes to the customer
        // credit analysis.
        if (valor > 0) {
            if (StaticObjects.getOpcoes().getUnidadeFatCliente() != null
                    && ToolMethods.isEquals(StaticObjects.getOpcoes().getUnidadeFatCliente(), pedido.getUnidadeFatCliente())) {
                throw new ExceptionClienteFinanceiro("Para os meio(s) de pagamento informado(s), você deve informar um cliente que não seja o cliente informado em Consumidor Final em Opções NFCe.");
            }
            UtilCliente.analiseCreditoCliente(getPedido().getUnidadeFatCliente().getCliente(), valor);
        }
    }

    /**
     * Returns true for every stage except PAG_NAO_INICIADO.
     */
    private boolean isValidIniciaNovoPag() {
        return !auxInformaPagamento.getEstagioPagamento().equals(AuxInformaPagamentoPedido.PagamentoEstagio.PAG_NAO_INICIADO);
    }

    /**
     * OK keeps the current situation, shown as "Não Informada" when null. Any other answer opens a
     * chooser with the available situations, and a selection replaces the order's situation.
     * Cancelling the chooser leaves it unchanged.
     */
    private void confirmSituacaoPedido() {
        SituacaoPedidos situacao = getPedido().getSituacaoPedidos();
        String sit = (situacao == null) ? "Não Informada" : situacao.getDescricao();
        Optional<ButtonType> resp = Alerts.showQuestion("Situação do Pedido: " + sit.toUpperCase() + ". Deseja continuar?");
        if (resp.get() == ButtonType.OK) {
            return;
        }
        ServiceSituacaoPedidos service = Main.getBean(ServiceSituacaoPedidos.class);
        DialogComboBox dialog = Alerts.showDialogComboBox("Selecione uma nova Situação de Pedido", service.getSituacoesDisponiveis());
        if (dialog.getSelectedItem() != null) {
            getPedido().setSituacaoPedidos((SituacaoPedidos) dialog.getSelectedItem());
        }
    }

}
