/*
 * Edits the open Pedido's carrier, freight type, situation, observation and departure forecast
 * date; the freight value field is hidden. initializeController loads the combos, sets the date
 * mask and hides the freight field. posInitialize then calls showDados to copy
 * StaticObjects.getPedidoAberto() into the fields. confirma parses the date, writes the selections
 * back to that shared Pedido, refreshes it and closes the dialog.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextArea;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoPedidos;
import com.fenrevio.touchnfce.service.impl.ServiceTipoFrete;
import com.fenrevio.touchnfce.service.impl.ServiceTransportador;
import com.fenrevio.touchnfce.utils.MaskField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

/**
 * FXML Controller class
 *
 */
public class DialogOutrasOpcoesPedido extends BaseDialog {

    @FXML private TouchTextField tfDataPrevSaida;
    @FXML private TouchDoubleField tfVrFrete;

    @FXML private Label lblDataPrevSaida;
    @FXML private Label lblTransportador;
    @FXML private Label lblVrFrete;
    @FXML private Label lblTipoFrete;
    @FXML private Label lblSituacaoPedido;
    @FXML private Label lblObservacao;
    @FXML private Button btnConfirmar;
    @FXML private Button btnCancelar;
    @FXML private AnchorPane body;

    @FXML private TouchComboBox<Transportador> cmbTransportador;
    @FXML private TouchComboBox<TipoFrete> cmbTipoFrete;
    @FXML private TouchComboBox<SituacaoPedidos> cmbSituacaoPedido;
    @FXML private TouchTextArea tfObservacao;

    /**
     * Last text produced by the date mask, restored when the field grows past 10 characters.
     */
    private String auxData;
    private SimpleDateFormat format;
    private Date dateInf;

    @Override
    public void initializeController(ResourceBundle resources) {
        // Created here and switched to strict parsing in confirma.
        format = new SimpleDateFormat("dd/MM/yyyy");
        tfDataPrevSaida.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"));

        ServiceTransportador service = Main.getBean(ServiceTransportador.class);
        cmbTransportador.setItems(FXCollections.observableArrayList(service.getAll()));

        ServiceTipoFrete serviceTipoFrete = Main.getBean(ServiceTipoFrete.class);
        cmbTipoFrete.setItems(FXCollections.observableArrayList(serviceTipoFrete.getAll()));

        ServiceSituacaoPedidos serviceSitPedido = Main.getBean(ServiceSituacaoPedidos.class);
        // Offers only the situations returned by getSituacoesDisponiveis, not every situation.
        cmbSituacaoPedido.setItems(FXCollections.observableArrayList(serviceSitPedido.getSituacoesDisponiveis()));

        setPropertieFieldDate();
        btnConfirmar.setOnAction((ActionEvent evt) -> confirma());
        btnCancelar.setOnAction((ActionEvent evt) -> closeDialog());

        tfDataPrevSaida.setLabel(lblDataPrevSaida);
        cmbTransportador.setLabel(lblTransportador);
        cmbTipoFrete.setLabel(lblTipoFrete);
        cmbSituacaoPedido.setLabel(lblSituacaoPedido);
        tfVrFrete.setLabel(lblVrFrete);
        tfObservacao.setLabel(lblObservacao);

        // Hides the freight value field; showDados still loads it, so confirma writes the loaded
        // value back.
        desabilitaCampos();
    }

    @Override
    public void posInitialize() {
        showDados();
    }

    private void desabilitaCampos() {
        tfVrFrete.setDisable(true);
        lblVrFrete.setVisible(false);
        tfVrFrete.setVisible(false);
    }

    private void confirma() {
        // Strict parsing rejects impossible values such as day 32 or month 13 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            // Unlike the other dialog, an empty field is not allowed: it raises ParseException and
            // shows the error alert.
            dateInf = format.parse(tfDataPrevSaida.getText());

            if (dateInf != null) {
                // An open Pedido must exist; every write below goes to
                // StaticObjects.getPedidoAberto().
                StaticObjects.getPedidoAberto().setDataPrevisaoSaida(dateInf);
            }

            // An empty combo leaves the value stored on the Pedido unchanged.
            if (cmbTransportador.getSelectionModel() != null && cmbTransportador.getSelectionModel().getSelectedItem() != null) {
                StaticObjects.getPedidoAberto().setTransportador(cmbTransportador.getSelectionModel().getSelectedItem());
            }

            // A null value keeps the stored freight.
            if (tfVrFrete.getDouble() != null) {
                StaticObjects.getPedidoAberto().setValorFrete(tfVrFrete.getDouble());
            }

            if (cmbTipoFrete.getSelectionModel() != null && cmbTipoFrete.getSelectionModel().getSelectedItem() != null) {
                StaticObjects.getPedidoAberto().setTipoFrete(cmbTipoFrete.getSelectionModel().getSelectedItem());
            }
            if (cmbSituacaoPedido.getSelectionModel() != null && cmbSituacaoPedido.getSelectionModel().getSelectedItem() != null) {
                StaticObjects.getPedidoAberto().setSituacaoPedidos(cmbSituacaoPedido.getSelectionModel().getSelectedItem());
            }
            // The observation is always overwritten, even with empty text.
            StaticObjects.getPedidoAberto().setObservacao(tfObservacao.getText());

            // Refreshes before closing so the shared Pedido's changes are published.
            StaticObjects.refreshPedido();
            closeDialog();
        } catch (ParseException e) {
            Alerts.showAlertError("Informe uma data e hora válida!");
        }
    }

    // Applies the dd/MM/yyyy mask while the user types
    private void setPropertieFieldDate() {
        // Each length change strips non-digits and inserts slashes: "12345678" becomes
        // "12/34/5678". The rewrite runs later because it changes the text being observed, and
        // input over 10 characters is replaced with auxData.
        tfDataPrevSaida.lengthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                if (tfDataPrevSaida.getText().length() <= 10) {
                    Platform.runLater(() -> {
                        String value = tfDataPrevSaida.getText();
                        value = value.replaceAll("[^0-9]", "");
                        value = value.replaceFirst("(\\d{2})(\\d)", "$1/$2");
                        value = value.replaceFirst("(\\d{2})\\/(\\d{2})(\\d)", "$1/$2/$3");
                        tfDataPrevSaida.setText(value);
                        auxData = value;
                        MaskField.positionCaret(tfDataPrevSaida);
                    });
                } else {
                    tfDataPrevSaida.setText(auxData);
                }
            }
        });
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt == null) {
            return;
        }
        // ESCAPE cancels, while F12 and ENTER both confirm; other keys are ignored.
        switch (evt.getCode()) {
            case ESCAPE:
                closeDialog();
                break;
            case F12:
                confirma();
                break;
            case ENTER:
                confirma();
                break;
        }
    }

    @Override
    public void requestFocusOnOpen() {
        tfDataPrevSaida.requestFocus();
    }

    @Override
    public void eventAltControl(KeyEvent event) {

    }

    /**
     * Does nothing when there is no open Pedido, so the defaults from initializeController stay.
     */
    private void showDados() {
        if (StaticObjects.getPedidoAberto() != null) {
            cmbTransportador.getSelectionModel().select(StaticObjects.getPedidoAberto().getTransportador());
            cmbTipoFrete.getSelectionModel().select(StaticObjects.getPedidoAberto().getTipoFrete());
            cmbSituacaoPedido.getSelectionModel().select(StaticObjects.getPedidoAberto().getSituacaoPedidos());
            tfVrFrete.setDouble(StaticObjects.getPedidoAberto().getValorFrete());
            tfObservacao.setText(StaticObjects.getPedidoAberto().getObservacao());
            // Overwrites the today default set in initializeController with the Pedido's stored
            // forecast.
            tfDataPrevSaida.setText(ToolDate.dateToStr(StaticObjects.getPedidoAberto().getDataPrevisaoSaida(), "dd/MM/yyyy"));
        }
    }
}
