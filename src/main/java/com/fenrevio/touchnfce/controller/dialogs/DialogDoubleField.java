/*
 * Modal dialog that asks for one decimal number in a TouchDoubleField and exposes it through
 * getValorInformado, or null when cancelled. initializeController wires the buttons and the
 * field's Enter key. posInitialize then reads the caption and an optional initial value from
 * getParams. The button, F12, and Enter on the confirm button take field.getDouble() as it is,
 * while Enter inside the field closes only for a value above zero.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchDoubleField;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class DialogDoubleField extends BaseDialog {

    /**
     * Parameter keys read in posInitialize: caption text and optional initial Double value.
     */
    public static final String LABEL = "label";
    public static final String VALOR = "valor";
    @FXML
    private AnchorPane      body;
    @FXML
    private Label           descricao;
    @FXML
    private TouchDoubleField field;
    @FXML
    private Button          btnConfirmar;
    @FXML
    private Button          btnCancelar;
    private String         label;
    /**
     * Null after cancel or Escape; otherwise it holds whatever getDouble returned, which on the
     * button and F12 paths may itself be null or zero.
     */
    private Double         valorInformado;

    @Override
    public void initializeController(final ResourceBundle rb) {
        btnCancelar.setOnAction(evt -> {
            valorInformado = null;
            closeDialog();
        });
        btnConfirmar.setOnAction(evt -> {
            valorInformado = field.getDouble();
            closeDialog();
        });
        field.setOnKeyPressed(evt -> {
            switch (evt.getCode()) {
                case ENTER:
                    // Empty, zero or negative values keep the dialog open on this path: 0.0 is
                    // ignored, while 2.5 closes with 2.5.
                    if (field.getDouble() != null && field.getDouble() > 0) {
                        valorInformado = field.getDouble();
                        closeDialog();
                    }
                    break;
            }
        });
        field.setLabel(descricao);
    }

    @Override
    public void eventKey(final KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    valorInformado = field.getDouble();
                    closeDialog();
                    break;
                case F10:
                    break;
                case UP:
                    break;
                case RIGHT:
                    break;
                case DOWN:
                    break;
                case LEFT:
                    break;
                case ESCAPE:
                    valorInformado = null;
                    closeDialog();
                    break;
                case TAB:
                    break;
                // This Enter acts only while the confirm button has focus; Enter inside the field
                // is handled by the field's own handler above.
                case ENTER:
                    if (btnConfirmar.isFocused()) {
                        valorInformado = field.getDouble();
                        closeDialog();
                    }
                    break;
            }
        }
    }

    public Double getValorInformado() {
        return valorInformado;
    }

    @Override
    public void eventAltControl(final KeyEvent event) {

    }

    @Override
    public void requestFocusOnOpen() {
        field.requestFocus();
    }

    @Override
    public void posInitialize() {
        label = (String) getParams().get(LABEL);
        if (getParams().get(VALOR) != null) {
            // The cast needs a Double; an Integer or other boxed number under VALOR throws
            // ClassCastException.
            field.setDouble((Double) getParams().get(VALOR));
        }
        descricao.setText(label);
    }

}
