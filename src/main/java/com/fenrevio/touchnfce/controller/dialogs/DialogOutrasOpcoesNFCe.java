/*
 * Dialog controller for editing two groups of extra data, either on the open NFCe or on the open
 * order (Pedido), chosen by the PEDIDO parameter: transport details on one tab and the
 * agricultural prescription on the other. initializeController fills the combo boxes, links fields
 * to labels and installs the date mask. posInitialize then reads the mode flag and objectToScreen
 * copies the chosen model into the fields. Each tab's confirm button, or F12/ENTER, validates the
 * fields and writes them back into the model held by StaticObjects, refreshes it and closes the
 * dialog.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import br.com.caelum.stella.validation.CPFValidator;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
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
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class DialogOutrasOpcoesNFCe extends BaseDialog {

    /**
     * Key in the dialog parameters holding a Boolean that selects order mode; posInitialize
     * unboxes it directly, so callers must always supply it, since a missing entry gives null and
     * fails on unboxing.
     */
    public static final String PEDIDO = "PEDIDO";

    @FXML
    private TouchTextField tfDataPrevSaida, tfPlaca, tfAntt, txtObservacao, tfCpfTecnicoReceita,
            tfNumeroReceita, tfIdentificadorReceita;
    @FXML
    private TouchMonetaryField tfVrFrete;
    @FXML
    private TabPane tabPaneOpcoes;
    @FXML
    private Tab tabAgro, tabDadosTransporte;
    @FXML
    private Label lblDataPrevSaida, lblTransportador, lblVrFrete, lblTipoFrete, lblPlaca, lblAntt, lblUF,
        lblObservacao, lblIdentificadorReceita, lblNumeroReceita, lblCpfTecnicoReceita;
    @FXML
    private Button btnConfirmar, btnCancelar, btnCancelar1, btnConfirmar1;
    @FXML
    private AnchorPane body;
    @FXML
    private TouchComboBox<Transportador> cmbTransportador;
    @FXML
    private TouchComboBox<UnidadeFederativa> cmbUF;
    @FXML
    private TouchComboBox<TipoFrete> cmbTipoFrete;

    /**
     * Last text produced by the date mask, put back when the field grows past ten characters.
     */
    private String auxData;
    /**
     * Shared parser for the dd/MM/yyyy field; confirmaDadosTransporte makes it non-lenient so an
     * impossible day such as 32 throws ParseException instead of rolling into the next month.
     */
    private SimpleDateFormat format;
    /**
     * Parsed departure forecast from the last confirm, or null when the field was blank.
     */
    private Date dateInf;
    /**
     * Transport object that is edited and stored back on the NFCe; it is set by objectToScreen
     * when the NFCe already has one, otherwise on confirm.
     */
    private NFCeTransp dadosTransporte;
    /**
     * False (NFCe mode) until posInitialize reads the PEDIDO parameter.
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
        // Defaults the vehicle UF to the company's own city UF; in NFCe mode objectToScreen may
        // replace it with the saved value.
        cmbUF.getSelectionModel().select(StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf());

        // Installed before the default date is set below, so that text also passes through the
        // mask.
        setPropertieFieldDate();

        // Each tab has its own confirm and cancel pair; both cancel buttons just close without
        // saving.
        btnConfirmar.setOnAction(evt -> confirmaDadosTransporte());
        btnCancelar.setOnAction(evt -> closeDialog());
        btnCancelar1.setOnAction(evt -> closeDialog());
        btnConfirmar1.setOnAction(evt -> confirmaDadosReceitaAgro());

        tfDataPrevSaida.setLabel(lblDataPrevSaida);
        tfAntt.setLabel(lblAntt);
        tfPlaca.setLabel(lblPlaca);
        cmbTransportador.setLabel(lblTransportador);
        cmbTipoFrete.setLabel(lblTipoFrete);
        cmbUF.setLabel(lblUF);
        tfVrFrete.setLabel(lblVrFrete);
        txtObservacao.setLabel(lblObservacao);
        // Today's date is the default and is overwritten only when the model already holds a
        // forecast date.
        tfDataPrevSaida.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"));
        tfIdentificadorReceita.setLabel(lblIdentificadorReceita);
        tfNumeroReceita.setLabel(lblNumeroReceita);
        tfCpfTecnicoReceita.setLabel(lblCpfTecnicoReceita);

        // The identifier is display-only; it is filled from the model and written back unchanged
        // by confirmaDadosReceitaAgro when it is numeric.
        tfIdentificadorReceita.setEditable(false);

        MaskField.cpfCnpjField(tfCpfTecnicoReceita);

    }

    /**
     * Both getters read StaticObjects on every call, so an NFCe created in confirmaDadosTransporte
     * is seen by later calls in the same method.
     */
    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    private Pedido getPedido() {
        return StaticObjects.getPedidoAberto();
    }

    @Override
    public void posInitialize() {

        // Must run before objectToScreen, which branches on this flag.
        isPedido = (Boolean) getParams().get(PEDIDO);

        objectToScreen();

    }

    /**
     * In order mode plate, ANTT, freight value, UF and observation are hidden and disabled,
     * leaving transporter, freight type and date editable; the hidden observation and freight
     * value still hold what was loaded and are written back on confirm.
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
     * Copies the open order or NFCe into the fields; a null model leaves the defaults from
     * initializeController in place.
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
                if (getPedido().getIdReceituarioAgro() != null) {
                    tfIdentificadorReceita.setText(String.valueOf(getPedido().getIdReceituarioAgro()));
                }
                if (getPedido().getNrReceitaAgro() != null) {
                    tfNumeroReceita.setText(String.valueOf(getPedido().getNrReceitaAgro()));
                }
                if (getPedido().getCpfTecnicoReceita() != null) {
                    tfCpfTecnicoReceita.setText(getPedido().getCpfTecnicoReceita());
                }
            }
        } else {
            if (getNFCe() != null) {
                // Transport fields and the manual observation are loaded only when the NFCe
                // already carries transport data; the prescription fields below are loaded either
                // way.
                if (getNFCe().getDadosTransporte() != null) {
                    dadosTransporte = getNFCe().getDadosTransporte();
                    txtObservacao.setText(getNFCe().getInfAdicManualNFCe());
                    cmbUF.getSelectionModel().select(getNFCe().getDadosTransporte().getUfVeiculo());
                    // A null saved UF clears the selection, so the company default is selected
                    // again to keep the UF combo filled.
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
                if (getNFCe().getIdReceituarioAgro() != null) {
                    tfIdentificadorReceita.setText(String.valueOf(getNFCe().getIdReceituarioAgro()));
                }
                if (getNFCe().getNrReceitaAgro() != null) {
                    tfNumeroReceita.setText(String.valueOf(getNFCe().getNrReceitaAgro()));
                }
                if (getNFCe().getCpfTecnicoReceita() != null) {
                    tfCpfTecnicoReceita.setText(getNFCe().getCpfTecnicoReceita());
                }
            }
        }
    }

    /**
     * The prescription number and the technician CPF must be given together or both left empty.
     * For example, number 123 with an empty CPF shows an error and returns false, two empty fields
     * pass, and when both are present the refined CPF must pass the Stella CPF check.
     */
    private boolean validarDadosReceita() {
        if (!tfNumeroReceita.getText().isEmpty() && tfCpfTecnicoReceita.getText().isEmpty()) {
            Alerts.showAlertError("Informe o CPF do técnico agrícola");
            return false;
        }
        if (!tfCpfTecnicoReceita.getText().isEmpty() && tfNumeroReceita.getText().isEmpty()) {
            Alerts.showAlertError("Informe o número da receita");
            return false;
        }
        if (!tfCpfTecnicoReceita.getText().isEmpty() && !tfNumeroReceita.getText().isEmpty()) {
            CPFValidator cpfValidator = new CPFValidator();
            try {
                cpfValidator.assertValid(ToolString.refina(tfCpfTecnicoReceita.getText()));
            } catch (Exception e) {
                Alerts.showAlertError("CPF informado não é válido");
                return false;
            }
        }

        return true;
    }

    /**
     * Identifier and number are stored only when they parse as long values, so non-numeric text
     * keeps the previous model value, while the refined CPF is always written, even when empty,
     * before the model is refreshed and the dialog closed.
     */
    private void confirmaDadosReceitaAgro() {
        if (validarDadosReceita()) {
            if (!isPedido) {
                if (ToolString.isALongNumber(tfIdentificadorReceita.getText())) {
                    getNFCe().setIdReceituarioAgro(Long.valueOf(tfIdentificadorReceita.getText()));
                }
                if (ToolString.isALongNumber(tfNumeroReceita.getText())) {
                    getNFCe().setNrReceitaAgro(Long.valueOf(tfNumeroReceita.getText()));
                }
                getNFCe().setCpfTecnicoReceita(ToolString.refina(tfCpfTecnicoReceita.getText()));
                StaticObjects.refreshNFCe();
            } else {
                if (ToolString.isALongNumber(tfIdentificadorReceita.getText())) {
                    getPedido().setIdReceituarioAgro(Long.valueOf(tfIdentificadorReceita.getText()));
                }
                if (ToolString.isALongNumber(tfNumeroReceita.getText())) {
                    getPedido().setNrReceitaAgro(Long.valueOf(tfNumeroReceita.getText()));
                }
                getPedido().setCpfTecnicoReceita(ToolString.refina(tfCpfTecnicoReceita.getText()));
                StaticObjects.refreshPedido();
            }
            closeDialog();
        }
    }

    /**
     * Saves the transport tab; any failed check shows a message and returns without closing, so
     * the user can correct the fields.
     */
    private void confirmaDadosTransporte() {
        format.setLenient(false);
        try {
            if (StaticObjects.getNfceAberta() == null) {
                // An NFCe is created when none is open, in either mode, before any getNFCe call
                // below.
                StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
            }

            // A blank field clears the stored forecast instead of keeping the old one.
            if (ToolMethods.isStrWithData(tfDataPrevSaida.getText())) {
                dateInf = format.parse(tfDataPrevSaida.getText());
            } else {
                dateInf = null;
            }

            if (!isPedido) {
                // Both sides are cut to the day, so a forecast on the emission day at any hour is
                // accepted, while one day earlier is rejected.
                if (dateInf != null && ToolDate.dataSemHora(dateInf).before(ToolDate.dataSemHora(StaticObjects.getNfceAberta().getDataEmissao()))) {
                    Alerts.showAlertError("A data de previsão de saida não pode ser menor que a data de emissão da nota!");
                    return;
                }

                // Plate rules apply only in NFCe mode, as the plate field is hidden for orders.
                if (!isValidBeforeDadosPlaca()) {
                    return;
                }

                // The model is changed only after both checks pass, so a rejected entry leaves the
                // existing NFCe fields as they were.
                getNFCe().setInfAdicManualNFCe(txtObservacao.getText());
                getNFCe().setDataPrevSaida(dateInf);
                // dadosTransporte comes from objectToScreen when the open NFCe already had transport
                // data. Otherwise it is taken from the open NFCe or created here.
                if (dadosTransporte == null) {
                    dadosTransporte = getNFCe().getDadosTransporte() != null ? getNFCe().getDadosTransporte() : new NFCeTransp();
                }
                dadosTransporte.setPlacaVeiculo(getPlaca());
                dadosTransporte.setRegistroANTTVeiculo(getANTT());
                dadosTransporte.setValorFrete(tfVrFrete.getAmount());
                // An empty selection keeps the value already on the transport object instead of
                // clearing it; the same holds for freight type and UF.
                if ((cmbTransportador.getSelectionModel() != null) && (cmbTransportador.getSelectionModel().getSelectedItem() != null)) {
                    dadosTransporte.setTransportador(cmbTransportador.getSelectionModel().getSelectedItem());
                }
                if ((cmbTipoFrete.getSelectionModel() != null) && (cmbTipoFrete.getSelectionModel().getSelectedItem() != null)) {
                    dadosTransporte.setTipoFrete(cmbTipoFrete.getSelectionModel().getSelectedItem());
                }
                if ((cmbUF.getSelectionModel() != null) && (cmbUF.getSelectionModel().getSelectedItem() != null)) {
                    dadosTransporte.setUfVeiculo(cmbUF.getSelectionModel().getSelectedItem());
                }

                getNFCe().setDadosTransporte(dadosTransporte);

                StaticObjects.refreshNFCe();

            } else {
                if (dateInf != null && ToolDate.dataSemHora(dateInf).before(ToolDate.dataSemHora(getPedido().getDataEmissao()))) {
                    Alerts.showAlertError("A data de previsão de saida não pode ser menor que a data de emissão do pedido!");
                    return;
                }

                getPedido().setObservacao(txtObservacao.getText());
                getPedido().setDataPrevisaoSaida(dateInf);
                // The freight value is stored on the order only together with a selected
                // transporter.
                if ((cmbTransportador.getSelectionModel() != null) && (cmbTransportador.getSelectionModel().getSelectedItem() != null)) {
                    getPedido().setTransportador(cmbTransportador.getSelectionModel().getSelectedItem());
                    getPedido().setValorFrete(tfVrFrete.getAmount());
                }
                if ((cmbTipoFrete.getSelectionModel() != null) && (cmbTipoFrete.getSelectionModel().getSelectedItem() != null)) {
                    getPedido().setTipoFrete(cmbTipoFrete.getSelectionModel().getSelectedItem());
                }

                StaticObjects.refreshPedido();
            }

            closeDialog();
        } catch (ParseException e) {
            Alerts.showAlertError("Informe uma data e hora válida!");
        }
    }

    /**
     * Upper-cases the plate before storing; null passes through unchanged.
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
     * The plate is optional, but once given it must be exactly 7 characters and a UF must be
     * chosen; for example ABC123 is rejected for length. Focus moves to the offending control.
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

    // Applies a dd/MM/yyyy mask to the date field while typing
    private void setPropertieFieldDate() {
        // Reformats on every length change: typed 1503 becomes 15/03, and 15/032 becomes 15/03/2,
        // by stripping non-digits and reinserting the slashes.
        tfDataPrevSaida.lengthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                // Past ten characters the last masked text is restored, which fires this listener
                // again with a valid length.
                if (tfDataPrevSaida.getText().length() <= 10) {
                    // The edit is deferred to a later pulse rather than changing the text while
                    // this change is still being handled; the resulting setText fires the listener
                    // again, and masking already-masked text gives the same string, so it settles.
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

        // F1 and F2 switch tabs, ESCAPE closes, and F12 and ENTER confirm whichever tab is
        // selected, with any tab other than transport treated as the prescription tab.
        switch (evt.getCode()) {
            case F1:
                tabPaneOpcoes.getSelectionModel().select(tabDadosTransporte);
                break;
            case F2:
                tabPaneOpcoes.getSelectionModel().select(tabAgro);
                break;
            case ESCAPE:
                closeDialog();
                break;
            case F12:
                if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabDadosTransporte) {
                    confirmaDadosTransporte();
                } else {
                    confirmaDadosReceitaAgro();
                }
                break;
            case ENTER:
                if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabDadosTransporte) {
                    confirmaDadosTransporte();
                } else {
                    confirmaDadosReceitaAgro();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void requestFocusOnOpen() {
        // The date field gets focus when the dialog opens, as the first transport field.
        tfDataPrevSaida.requestFocus();
    }

    @Override
    public void eventAltControl(KeyEvent event) {
    }

    /**
     * Transporters with a null active flag are always kept; otherwise both the transporter and its
     * person must have active value 1, so a transporter at 1 whose person is at 0 is left out of
     * the combo.
     */
    private void carregarTransportadores() {
        ServiceTransportador service = Main.getBean(ServiceTransportador.class);

        List<Transportador> transportadores = service.getAll();
        List<Transportador> transportadoresAtivos = new ArrayList<>();

        for (Transportador t : transportadores) {
            if (t.getAtivo() != null) {
                boolean isAtivo = ToolMethods.isEquals(t.getAtivo(), (short) 1) && ToolMethods.isEquals(t.getPessoa().getAtivo(), (short) 1);
                if (!isAtivo) {
                    continue;
                }
            }

            transportadoresAtivos.add(t);
        }

        cmbTransportador.setItems(FXCollections.observableArrayList(transportadoresAtivos));
    }
}
