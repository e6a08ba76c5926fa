/*
 * Runs a modal dialog for changing a fuel price. The caller's previous price is shown read-only,
 * and the user types a new price and picks a price type, either cash or term. Confirming by button
 * or F12 first validates the input, then fills a return map and closes the dialog. Cancelling by
 * button or ESC closes it with no map built. The caller reads getHashRetorno after the dialog
 * closes and treats null as a cancel.
 */
package com.fenrevio.touchnfce.controller.alteracaopreco;

import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreco;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchButton;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.modeltemp.TipoPrecoCombustivel;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.utils.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class AlteracaoPrecoController extends BaseDialog {

    @FXML
    private Label lblPrecoAnterior;
    @FXML
    private Label lblNovoPreco;
    @FXML
    private Label lblFormaPagamento;
    @FXML
    private TouchDoubleField tfPrecoAnterior;
    @FXML
    private TouchDoubleField tfNovoPreco;
    @FXML
    private TouchComboBox<TipoPrecoCombustivel> cmbFormaPagamento;
    @FXML
    private TouchButton btnConfirmar;
    @FXML
    private TouchButton btnCancelar;
    @FXML
    private AnchorPane body;

    /**
     * Stays null unless confirma runs. When set, it holds "novoPreco" (a Double) and "formaPag"
     * (the chosen TipoPrecoCombustivel).
     */
    private HashMap hashRetorno = null;

    @Override
    public void initializeController(ResourceBundle rb) {
        PropertiesLoader props = PropertiesLoader.get();
        Style style = new Style();
        body.setStyle
                (style.getCorBody(props.getCorBackground_1(), props.getCorBackground_2(), props.getCorBackground_3(),
                        props.getCorBackground_4(), props.getCorBackground_5()));
        // Both price fields use three decimal places, so a price such as 5.899 keeps its full
        // precision.
        tfPrecoAnterior.setNumberDecimalCases(3);
        tfPrecoAnterior.setEditable(false);
        tfNovoPreco.setNumberDecimalCases(3);
        // The combo gets only the two fixed options built by getListTipoPrecoCombustivel, so no
        // other price type can be chosen.
        cmbFormaPagamento.setItems(FXCollections.observableArrayList(getListTipoPrecoCombustivel()));

        // Validation runs before confirma, so the return map is only built when both a non-zero
        // price and a price type are present.
        btnConfirmar.setOnAction(event -> {
            if (isValidBeforeConfirm()) {
                confirma();
            }

        });
        btnCancelar.setOnAction(event -> closeDialog());

        setLabelsTextFields();
    }

    private void setLabelsTextFields() {
        tfNovoPreco.setLabel(lblNovoPreco);
        tfPrecoAnterior.setLabel(lblPrecoAnterior);
        cmbFormaPagamento.setLabel(lblFormaPagamento);
    }

    private void confirma() {
        hashRetorno = new HashMap<>();
        hashRetorno.put("novoPreco", tfNovoPreco.getDouble());
        hashRetorno.put("formaPag", cmbFormaPagamento.getSelectionModel().getSelectedItem());
        closeDialog();
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                // F12 takes the same validate-then-confirm path as the confirm button, and ESC
                // matches the cancel button.
                case F12:
                    if (isValidBeforeConfirm()) {
                        confirma();
                    }
                    break;
                case ESCAPE:
                    closeDialog();
                    break;
            }
        }
    }

    @Override
    public void requestFocusOnOpen() {
        tfNovoPreco.requestFocus();
    }

    @Override
    public void posInitialize() {
        // The cast expects the caller to have put a Double under "precoAnterior". Any other type
        // throws ClassCastException here.
        Double precoAnterior = (Double) getParams().get("precoAnterior");
        tfPrecoAnterior.setDouble(precoAnterior);
    }

    private boolean isValidBeforeConfirm() {
        // Zero counts as blank, so an entry of 0.000 fails this check. The checks run in order, so
        // only the first failing one shows its alert.
        if (tfNovoPreco.getDouble() == null
                || tfNovoPreco.getDouble().equals(0.0)) {
            Alerts.showAlertError("Primeiro informe o novo pre\u00e7o!");
            return false;
        } else if (cmbFormaPagamento.getSelectionModel() == null
                || cmbFormaPagamento.getSelectionModel().getSelectedItem() == null) {
            Alerts.showAlertError("Primeiro informe a forma de pagamento!");
            return false;
        }
        return true;
    }

    /**
     * Returns null if the dialog was closed without a valid confirmation.
     */
    public HashMap getHashRetorno() {
        return hashRetorno;
    }

    /**
     * Codes and descriptions come from ConstEnumTipoPreco, with cash listed first and term second.
     */
    private List getListTipoPrecoCombustivel() {
        List<TipoPrecoCombustivel> list = new ArrayList<>();
        list.add(new TipoPrecoCombustivel(ConstEnumTipoPreco.A_VISTA.getCodigo(), ConstEnumTipoPreco.A_VISTA.getDescricao()));
        list.add(new TipoPrecoCombustivel(ConstEnumTipoPreco.A_PRAZO.getCodigo(), ConstEnumTipoPreco.A_PRAZO.getDescricao()));
        return list;
    }
}
