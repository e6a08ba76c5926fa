/*
 * Lists the discount coupons of the open NFCe's customer, fetched remotely through SincOthers, and
 * lets the operator pick one to apply to a payment. The coupons are loaded once, when the table is
 * set up, using the identifier of the person behind the open NFCe's billing client. When the
 * dialog receives an NFCePagamento under the NFCE_PAGAMENTO key, confirming checks the coupon's
 * value against the payment and copies the coupon's sync serial onto the payment. It then asks the
 * server to close the coupon. Without that parameter, confirming only closes the dialog.
 */
package com.fenrevio.touchnfce.controller.cupomdesconto;

import com.fenrevio.basementor.constants.enums.cupomdesconto.EnumConstCupomDesconto;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.exceptions.ExceptionSincronizacao;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchvomodel.vo.cupomdesconto.nfce.DTOCupomDesconto;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

public class CupomDescontoController extends BaseDialog {

    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    @FXML
    private TableView<DTOCupomDesconto> tableCupons;
    @FXML
    private TableColumn<DTOCupomDesconto, String> columnCodigo;
    @FXML
    private TableColumn<DTOCupomDesconto, String> columnValor;
    @FXML
    private TableColumn<DTOCupomDesconto, String> columnDataCadastro;
    @FXML
    private TableColumn<DTOCupomDesconto, String> columnStatus;
    @FXML
    private AnchorPane body;

    /**
     * Key under which the caller's dialog parameters carry the payment that a chosen coupon is
     * tied to.
     */
    public static final String NFCE_PAGAMENTO = "nfce_pagamento";
    /**
     * Read from the dialog parameters in posInitialize; stays null when no payment was passed,
     * which turns confirmar into a plain close.
     */
    private NFCePagamento nfcePagamento;

    @Override
    public void initializeController(ResourceBundle resources) {
        // The table is filled here, so the coupon lookup and any "not found" or sync error alert
        // happen as soon as the controller initializes.
        initTable();
        btnCancelar.setOnAction(event -> closeDialog());
        btnConfirmar.setOnAction(event -> confirmar());
    }

    private void initTable() {
        columnCodigo.setCellValueFactory(new Callback<CellDataFeatures<DTOCupomDesconto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(
                    TableColumn.CellDataFeatures<DTOCupomDesconto, String> param) {
                return new SimpleObjectProperty(param.getValue().getCodigo());
            }
        });
        columnDataCadastro.setCellValueFactory(new Callback<CellDataFeatures<DTOCupomDesconto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(CellDataFeatures<DTOCupomDesconto, String> param) {
                if (param.getValue().getDataCadastro() != null) {
                    // Dates are shown as day/month/four-digit year; a missing registration date
                    // gives an empty cell instead of reaching the formatter.
                    return new SimpleObjectProperty(ToolDate.dateToStr(param.getValue().getDataCadastro(), "dd/MM/yyyy"));
                } else {
                    return new SimpleObjectProperty("");
                }
            }
        });
        columnValor.setCellValueFactory(new Callback<CellDataFeatures<DTOCupomDesconto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(CellDataFeatures<DTOCupomDesconto, String> param) {
                // A null value is shown as an empty string; otherwise the number's default
                // toString is displayed unformatted.
                return new SimpleObjectProperty(param.getValue().getValor() != null ? param.getValue().getValor().toString() : "");
            }
        });
        columnStatus.setCellValueFactory(new Callback<CellDataFeatures<DTOCupomDesconto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(CellDataFeatures<DTOCupomDesconto, String> param) {
                // Only a status equal to the ABERTO constant reads "Aberto"; any other status is
                // shown as "Fechado".
                if (ToolMethods.isEquals(param.getValue().getStatus(), EnumConstCupomDesconto.ABERTO.getValue())) {
                    return new SimpleObjectProperty("Aberto");
                } else {
                    return new SimpleObjectProperty("Fechado");
                }
            }
        });

        // Columns share the table's width, so widening one narrows its neighbours instead of
        // adding horizontal scrolling.
        tableCupons.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        try {
            List<DTOCupomDesconto> cupons = getCupons();
            // A null or empty result, including the empty list returned when no NFCe is open,
            // shows an alert and leaves the table without items while the dialog stays open.
            if (cupons == null || cupons.isEmpty()) {
                Alerts.showAlertError("Nenhum cupom encontrado!");
                return;
            } else {
                tableCupons.setItems(FXCollections.observableList(cupons));
            }
        } catch (ExceptionSincronizacao e) {
            e.printStackTrace();
            Alerts.showAlertError(
                    "Não foi possível buscar os cupons: \n" + e.getMessage());
        }
    }

    /**
     * With no open NFCe an empty list is returned instead of calling the server. Otherwise the
     * lookup key is the identifier of the person behind the open NFCe's client, and sync failures
     * propagate to initTable.
     */
    private List<DTOCupomDesconto> getCupons() throws ExceptionSincronizacao {
        NFCe nfceAberta = StaticObjects.getNfceAberta();
        if (nfceAberta != null) {
            List<DTOCupomDesconto> cupons = SincOthers
                    .getCupomDesconto(
                            nfceAberta.getUnidadeFatCliente()
                            .getCliente()
                            .getPessoa()
                            .getIdentificador());
            return cupons;
        } else {
            return new ArrayList<>();
        }

    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null && evt.getCode() != null) {
            switch (evt.getCode()) {
                case ESCAPE:
                    closeDialog();
                    break;
                case F12:
                    confirmar();
                    break;
                // F1 does the same as requestFocusOnOpen, moving focus back to the table and
                // selecting its first row.
                case F1:
                    tableCupons.requestFocus();
                    tableCupons.getSelectionModel().selectFirst();
                    break;
            }
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    @Override
    public void requestFocusOnOpen() {
        tableCupons.requestFocus();
        tableCupons.getSelectionModel().selectFirst();
    }

    private void confirmar() {
        try {
            DTOCupomDesconto cupom = tableCupons.getSelectionModel().getSelectedItem();
            if (cupom == null) {
                Alerts.showAlertError("Primeiro selecione um cupom da tabela!");
                return;
            } else if (nfcePagamento != null && cupom.getValor() < nfcePagamento.getValorLiquido()) {
                Alerts.showAlertError("O valor do cupom de desconto não pode ser menor que o valor do pagamento!");
                return;
            }
            // The serial is set on the payment before the coupon is closed on the server. If
            // fecharCupomDesconto throws, the payment already carries the serial, an alert is
            // shown, and the dialog stays open.
            if (nfcePagamento != null) {
                nfcePagamento.setSerialForSincCupomDesconto(cupom.getSerialForSinc());
                SincOthers.fecharCupomDesconto(cupom.getIdentificador());
            }
            closeDialog();
        } catch (ExceptionSincronizacao e) {
            e.printStackTrace();
            Alerts.showAlertError(e.getMessage());
        }
    }

    @Override
    public void posInitialize() {
        // Payment comes from the parameters supplied by whoever opened the dialog; a missing key
        // leaves the field null.
        nfcePagamento = (NFCePagamento) getParams().get(NFCE_PAGAMENTO);
    }
}
