/*
 * Edits the shipping details of either the open Pedido or the open NFCe: carrier, freight type,
 * freight value, departure forecast date, vehicle plate, ANTT, vehicle UF and an observation. The
 * PEDIDO parameter picks the target. initializeController fills the combos from the services, sets
 * the defaults and installs the date mask. posInitialize reads the mode flag and copies the open
 * object into the fields through objectToScreen. confirma validates the fields, writes them back
 * to the object held in StaticObjects, refreshes it and closes the dialog. Both objects are shared
 * through StaticObjects, never owned by this dialog.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchMonetaryField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeTransp;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.service.impl.ServiceTipoFrete;
import com.fenrevio.touchnfce.service.impl.ServiceTransportador;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFederativa;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
public class DialogOutrasOpcoesCliente extends BaseDialog {

    /**
     * Key in getParams() whose value must be a Boolean; posInitialize casts and unboxes it, so the
     * key has to be present.
     */
    public static final String PEDIDO = "PEDIDO";

    @FXML private TouchTextField tfDataPrevSaida;
    @FXML private TouchTextField tfPlaca;
    @FXML private TouchTextField tfAntt;
    @FXML private TouchTextField txtObservacao;
    @FXML private TouchMonetaryField tfVrFrete;

    @FXML private Label lblDataPrevSaida;
    @FXML private Label lblTransportador;
    @FXML private Label lblVrFrete;
    @FXML private Label lblTipoFrete;
    @FXML private Label lblPlaca;
    @FXML private Label lblAntt;
    @FXML private Label lblUF;
    @FXML private Label lblObservacao;
    @FXML private Button btnConfirmar;
    @FXML private Button btnCancelar;
    @FXML private AnchorPane body;

    @FXML private TouchComboBox<Transportador> cmbTransportador;
    @FXML private TouchComboBox<UnidadeFederativa> cmbUF;
    @FXML private TouchComboBox<TipoFrete> cmbTipoFrete;

    /**
     * Last text produced by the date mask, restored when the field grows past 10 characters.
     */
    private String auxData;
    /**
     * Created in initializeController and switched to strict parsing in confirma.
     */
    private SimpleDateFormat format;
    private Date dateInf;
    /**
     * Holds the open NFCe's existing transport object when one was loaded, so confirma updates
     * that same object instead of replacing it.
     */
    private NFCeTransp dadosTransporte;
    /**
     * Set in posInitialize; chooses the Pedido or the NFCe branch in both objectToScreen and
     * confirma.
     */
    private boolean isPedido = false;

    @Override
    public void initializeController(ResourceBundle resources) {
        format = new SimpleDateFormat("dd/MM/yyyy");

        carregarTransportadores();

        ServiceTipoFrete serviceTipoFrete = Main.getBean(ServiceTipoFrete.class);
        cmbTipoFrete.setItems(FXCollections.observableArrayList(serviceTipoFrete.getAll()));

        ServiceUnidadeFederativa serviceUF = Main.getBean(ServiceUnidadeFederativa.class);
        cmbUF.setItems(FXCollections.observableArrayList(serviceUF.getAll()));
        // Defaults the vehicle UF to the company's city UF; objectToScreen may replace it in NFCe
        // mode.
        cmbUF.getSelectionModel().select(StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf());

        setPropertieFieldDate();
        btnConfirmar.setOnAction((ActionEvent evt) -> confirma());
        btnCancelar.setOnAction((ActionEvent evt) -> closeDialog());

        tfDataPrevSaida.setLabel(lblDataPrevSaida);
        tfAntt.setLabel(lblAntt);
        tfPlaca.setLabel(lblPlaca);
        cmbTransportador.setLabel(lblTransportador);
        cmbTipoFrete.setLabel(lblTipoFrete);
        cmbUF.setLabel(lblUF);
        tfVrFrete.setLabel(lblVrFrete);
        txtObservacao.setLabel(lblObservacao);
        // Defaults the date to today; objectToScreen replaces it when the open object carries a
        // forecast date.
        tfDataPrevSaida.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"));
    }

    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    private Pedido getPedido() {
        return StaticObjects.getPedidoAberto();
    }

    @Override
    public void posInitialize() {
        // The cast unboxes, so a missing or non-Boolean value fails here before any field is
        // loaded.
        isPedido = (boolean) getParams().get(PEDIDO);
        objectToScreen();
    }

    /**
     * Hides and disables the fields the Pedido branch does not edit. They still hold whatever
     * objectToScreen loaded, so confirma writes the observation and freight value back unchanged.
     */
    private void desabilitaCamposPedido() {
        tfAntt.setDisable(true);
        lblAntt.setVisible(false);
        tfAntt.setVisible(false);

        tfPlaca.setDisable(true);
        lblPlaca.setVisible(false);
        tfPlaca.setVisible(false);

        tfVrFrete.setDisable(true);
        lblVrFrete.setVisible(false);
        tfVrFrete.setVisible(false);

        cmbUF.setDisable(true);
        lblUF.setVisible(false);
        cmbUF.setVisible(false);

        txtObservacao.setDisable(true);
        lblObservacao.setVisible(false);
        txtObservacao.setVisible(false);
    }

    /**
     * In NFCe mode the fields load, and dadosTransporte is set, only when the open note already
     * has transport data; otherwise confirma's NFCe branch creates one.
     */
    private void objectToScreen() {
        if (isPedido) {
            desabilitaCamposPedido();
            if (getPedido() != null) {
                txtObservacao.setText(getPedido().getObservacao());
                cmbTransportador.getSelectionModel().select(getPedido().getTransportador());
                cmbTipoFrete.getSelectionModel().select(getPedido().getTipoFrete());
                tfVrFrete.setAmount(getPedido().getValorFrete());
                if (getPedido().getDataPrevisaoSaida() != null) {
                    tfDataPrevSaida.setText(ToolDate.dateToStr(getPedido().getDataPrevisaoSaida(), "dd/MM/yyyy"));
                }
            }
        } else if (getNFCe() != null && getNFCe().getDadosTransporte() != null) {
            // Runs only when the note already has transport data; the reference is kept so
            // confirma edits it in place.
            dadosTransporte = getNFCe().getDadosTransporte();
            txtObservacao.setText(getNFCe().getInfAdicManualNFCe());
            cmbUF.getSelectionModel().select(getNFCe().getDadosTransporte().getUfVeiculo());
            // Falls back to the company UF when the note's UF is null or cannot be selected from
            // the list.
            if (cmbUF.getSelectionModel().getSelectedItem() == null) {
                cmbUF.getSelectionModel().select(StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf());
            }
            cmbTransportador.getSelectionModel().select(getNFCe().getDadosTransporte().getTransportador());
            cmbTipoFrete.getSelectionModel().select(getNFCe().getDadosTransporte().getTipoFrete());
            tfVrFrete.setAmount(getNFCe().getDadosTransporte().getValorFrete());

            if (getNFCe().getDataPrevSaida() != null) {
                tfDataPrevSaida.setText(ToolDate.dateToStr(StaticObjects.getNfceAberta().getDataPrevSaida(), "dd/MM/yyyy"));
            }
            tfAntt.setText(getNFCe().getDadosTransporte().getRegistroANTTVeiculo());
            tfPlaca.setText(getNFCe().getDadosTransporte().getPlacaVeiculo());
        }
    }

    private void confirma() {
        // Strict parsing makes day 32 or month 13 raise ParseException rather than roll into the
        // next month.
        format.setLenient(false);
        try {
            // Creates an open NFCe before any validation when none exists, in either mode.
            if (StaticObjects.getNfceAberta() == null) {
                StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
            }
            // An empty date field clears the forecast (null) instead of failing to parse.
            if (ToolMethods.isStrWithData(tfDataPrevSaida.getText())) {
                dateInf = format.parse(tfDataPrevSaida.getText());
            } else {
                dateInf = null;
            }

            if (!isPedido) {
                // Compares days only, so a forecast on the emission day passes whatever the
                // emission time was.
                if (dateInf != null && ToolDate.dataSemHora(dateInf).before(ToolDate.dataSemHora(StaticObjects.getNfceAberta().getDataEmissao()))) {
                    Alerts.showAlertError("A data de previsão de saida não pode ser menor que a data de emissão da nota!");
                    return;
                }

                if (!isValidBeforeDadosPlaca()) {
                    return;
                }

                // Only reached when the note had no transport data; the new object is attached to
                // the note below.
                if (dadosTransporte == null) {
                    dadosTransporte = new NFCeTransp();
                }
                getNFCe().setInfAdicManualNFCe(txtObservacao.getText());
                getNFCe().setDataPrevSaida(dateInf);
                dadosTransporte.setPlacaVeiculo(getPlaca());
                dadosTransporte.setRegistroANTTVeiculo(getANTT());
                dadosTransporte.setValorFrete(tfVrFrete.getAmount());

                // An empty combo leaves the value already stored in the transport object
                // untouched.
                if (cmbTransportador.getSelectionModel() != null && cmbTransportador.getSelectionModel().getSelectedItem() != null) {
                    dadosTransporte.setTransportador(cmbTransportador.getSelectionModel().getSelectedItem());
                }

                if (cmbTipoFrete.getSelectionModel() != null && cmbTipoFrete.getSelectionModel().getSelectedItem() != null) {
                    dadosTransporte.setTipoFrete(cmbTipoFrete.getSelectionModel().getSelectedItem());
                }
                if (cmbUF.getSelectionModel() != null && cmbUF.getSelectionModel().getSelectedItem() != null) {
                    dadosTransporte.setUfVeiculo(cmbUF.getSelectionModel().getSelectedItem());
                }

                getNFCe().setDadosTransporte(dadosTransporte);
                // The note is refreshed only after the transport object is attached, so the
                // refresh sees the new data.
                StaticObjects.refreshNFCe();
            } else {
                // getPedido() must be non-null here; the same day-only rule is checked against the
                // Pedido emission date.
                if (dateInf != null && ToolDate.dataSemHora(dateInf).before(ToolDate.dataSemHora(getPedido().getDataEmissao()))) {
                    Alerts.showAlertError("A data de previsão de saida não pode ser menor que a data de emissão do pedido!");
                    return;
                }

                getPedido().setObservacao(txtObservacao.getText());
                getPedido().setDataPrevisaoSaida(dateInf);

                // The freight value is written only when a carrier is selected; otherwise the
                // stored value stays.
                if (cmbTransportador.getSelectionModel() != null && cmbTransportador.getSelectionModel().getSelectedItem() != null) {
                    getPedido().setTransportador(cmbTransportador.getSelectionModel().getSelectedItem());
                    getPedido().setValorFrete(tfVrFrete.getAmount());
                }
                if (cmbTipoFrete.getSelectionModel() != null && cmbTipoFrete.getSelectionModel().getSelectedItem() != null) {
                    getPedido().setTipoFrete(cmbTipoFrete.getSelectionModel().getSelectedItem());
                }
                StaticObjects.refreshPedido();
            }
            // Reached only when no validation returned early, so a failed check leaves the dialog
            // open for correction.
            closeDialog();
        } catch (ParseException e) {
            Alerts.showAlertError("Informe uma data e hora válida!");
        }
    }

    /**
     * Upper-cases the plate text; null stays null.
     */
    public String getPlaca() {
        String placa = tfPlaca.getText();
        placa = placa != null ? placa.toUpperCase() : null;
        return placa;
    }

    public String getANTT() {
        return tfAntt.getText();
    }

    /**
     * The plate is optional. When it is filled, it must be exactly 7 characters as typed and a UF
     * must be selected. For example, "ABC1D23" passes and "ABC-1234" (8 characters) is rejected
     * with focus moved back to the plate field.
     */
    private boolean isValidBeforeDadosPlaca() {
        String placa = tfPlaca.getText();
        String antt = tfAntt.getText();

        boolean retValuePlaca = placa != null && !placa.isEmpty();

        if (retValuePlaca) {
            if (placa.length() != 7) {
                Alerts.showAlertInfo("Placa deve possuir 7 digitos/caracteres.");
                tfPlaca.requestFocus();
                return false;
            }
            if (cmbUF.getSelectionModel().getSelectedItem() == null) {
                Alerts.showAlertInfo("Selecione uma UF.");
                cmbUF.requestFocus();
                return false;
            }
        }
        return true;
    }

    // Applies the dd/MM/yyyy mask while the user types
    private void setPropertieFieldDate() {
        // Each length change reformats the text. Non-digits are stripped, then slashes are
        // inserted after the second and fourth digits: "12345678" becomes "12/345678", then
        // "12/34/5678". The rewrite is deferred with runLater because it changes the text the
        // listener is observing.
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
                    // Input longer than 10 characters is replaced by the last masked value, which
                    // caps the field at the dd/MM/yyyy length.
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
     * Loads every carrier and offers only the active ones. When a carrier's own flag is non-null,
     * its person is dereferenced too, so that person must be present.
     */
    private void carregarTransportadores() {
        ServiceTransportador service = Main.getBean(ServiceTransportador.class);
        List<Transportador> transportadores = service.getAll();
        List<Transportador> transportadoresAtivos = new ArrayList<>();

        // Skips carriers flagged inactive, or whose person is inactive; a null flag keeps the carrier
        for (Transportador t : transportadores) {
            if (t.getAtivo() != null
                    && (!ToolMethods.isEquals(t.getAtivo(), (short) 1)
                    || !ToolMethods.isEquals(t.getPessoa().getAtivo(), (short) 1))) {
                continue;
            }
            transportadoresAtivos.add(t);
        }
        cmbTransportador.setItems(FXCollections.observableArrayList(transportadoresAtivos));
    }
}
