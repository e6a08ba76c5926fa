/*
 * Collects the vehicle plate and odometer reading (KM) for the currently open NFCe and records
 * them as its pre-fueling data. The form is prefilled first from the NFCe's billing client,
 * including a vehicle picker that copies the chosen plate, and then from its consumer and any
 * item's pre-fueling record. Because the consumer step runs second, its values overwrite the
 * client's. On confirm, the KM and plate are validated and written through
 * UtilCentralAbastecimento, and the shared NFCe is refreshed before the dialog closes.
 */
package com.fenrevio.touchnfce.controller.dadosveiculo;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.ClienteVeiculo;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class DadosVeiculoController extends BaseDialog {

    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    @FXML
    private TouchTextField tfPlaca;
    @FXML
    private TouchTextField tfNome;
    @FXML
    private TouchTextField tfKm;
    @FXML
    private AutoCompleteTextField tfCpfCnpj;
    @FXML
    private Label lblCpfCnpj;
    @FXML
    private Label lblNome;
    @FXML
    private Label lblKM;
    @FXML
    private Label lblPlaca;
    @FXML
    private Label lblVeiculos;
    @FXML
    private AnchorPane body;
    @FXML
    private TouchComboBox<ClienteVeiculo> cmbVeiculos;

    @Override
    public void initializeController(ResourceBundle rb) {
        btnConfirmar.setOnAction(event -> saveAndClose());
        btnCancelar.setOnAction(event -> getStage().close());

        // Choosing a vehicle from the client's list only fills the plate field; KM stays as typed.
        cmbVeiculos.setOnAction(event -> {
            if (cmbVeiculos.getSelectionModel().getSelectedItem() != null) {
                ClienteVeiculo cv = cmbVeiculos.getSelectionModel().getSelectedItem();
                tfPlaca.setText(cv.getVeiculo().getPlaca());
            }
        });

        // The vehicle picker starts hidden and is shown only when the open NFCe has a billing
        // client whose vehicles can be listed.
        lblVeiculos.setVisible(false);
        cmbVeiculos.setVisible(false);
        // Name and CPF/CNPJ only display the NFCe's client or consumer; the operator edits just
        // the plate and KM.
        tfNome.setEditable(false);
        tfCpfCnpj.setEditable(false);

        MaskField.cpfCnpjField(tfCpfCnpj);

        // Order matters: consumer data loaded second replaces the client's CPF/CNPJ and name, and
        // a pre-fueling record replaces the NFCe's own plate and KM.
        showDadosCliente(getNFCe());
        showDadosConsumidor(getNFCe());

        setLabelsTextFields();
    }

    private void setLabelsTextFields() {
        cmbVeiculos.setLabel(lblVeiculos);
        tfNome.setFocusTraversable(false);
        tfCpfCnpj.setFocusTraversable(false);
        tfPlaca.setLabel(lblPlaca);
        tfKm.setLabel(lblKM);
    }

    @Override
    public void posInitialize() {
        super.posInitialize();
    }

    private void showDadosCliente(NFCe nfce) {
        if (nfce == null) {
            return;
        }
        if (nfce.getUnidadeFatCliente() != null) {
            tfCpfCnpj.setText(nfce.getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
            tfNome.setText(nfce.getUnidadeFatCliente().getPessoa().getNome());
            cmbVeiculos.setItems(FXCollections.observableArrayList(nfce.getUnidadeFatCliente().getCliente().getVeiculos()));
            lblVeiculos.setVisible(true);
            cmbVeiculos.setVisible(true);
        }
        tfPlaca.setText(nfce.getPlacaVeiculo());
        tfKm.setText(String.valueOf(nfce.getKm()));
    }

    @Override
    public void requestFocusOnOpen() {
        // Focus is queued with runLater so it is requested after the current FX event pass
        // finishes.
        Platform.runLater(() -> tfCpfCnpj.requestFocus());
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * Escape closes the stage directly without saving, like the Cancel button; F12 runs the same
     * validation and save as Confirm.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        if (evt == null) {
            return;
        }
        switch (evt.getCode()) {
            case ESCAPE:
                getStage().close();
                break;
            case F12:
                saveAndClose();
                break;
        }
    }

    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    private boolean isValidBefore() {
        // KM must be non-empty and parse as an Integer no greater than 999999999. For example,
        // "1000000000" gets the too-large message, while "12a" or "99999999999", which overflows
        // int parsing, lands in the catch and gets the numbers-only message.
        if (tfKm.getText() != null && !tfKm.getText().isEmpty()) {
            try {
                Integer take = Integer.valueOf(tfKm.getText());
                if (take.intValue() > 999999999) {
                    Alerts.showAlertError("KM inválido! Número muito grande.");
                    return false;
                }
            } catch (Exception ex) {
                Alerts.showAlertError("KM inválido! Informe apenas números");
                return false;
            }
        } else {
            Alerts.showAlertError("Primeiro informe o KM!");
            return false;
        }

        if (tfPlaca.getText() == null || tfPlaca.getText().isEmpty()) {
            Alerts.showAlertError("Primeiro informe o Veiculo ou o mesmo esta sem placa!");
            return false;
        }

        return true;
    }

    private void vinculaDadosPreAbastecimento() {
        UtilCentralAbastecimento.get().setPlacaAndKMNFCePreAbastecimento(getNFCe(), tfPlaca.getText(), tfKm.getText());
        StaticObjects.refreshNFCe();
    }

    private void showDadosConsumidor(NFCe nfce) {
        if (nfce == null || nfce.getNfCeConsumidor() == null) {
            return;
        }
        tfCpfCnpj.setText(nfce.getNfCeConsumidor().getCpfCnpj());
        tfNome.setText(nfce.getNfCeConsumidor().getNome());
        // Each item with a pre-fueling record overwrites plate and KM, so the last such item in
        // the list determines the values shown.
        for (NFCeItem i : getNFCe().getItens()) {
            if (i.getPreAbastecimento() != null) {
                tfPlaca.setText(i.getPreAbastecimento().getPlaca());
                tfKm.setText(i.getPreAbastecimento().getKm());
            }
        }
    }

    private void saveAndClose() {
        // Nothing is written and the dialog stays open unless both KM and plate pass validation.
        if (isValidBefore()) {
            // The NFCe is refreshed after the plate and KM are written, so later readers of
            // StaticObjects see the updated pre-fueling data.
            vinculaDadosPreAbastecimento();
            closeDialog();
        }
    }
}
