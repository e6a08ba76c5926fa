/*
 * Modal dialog for free text with a length limit, returning the text and a status code.
 * posInitialize reads the limit and the caption from getParams. A text listener set up in
 * initializeController trims any longer text down to the limit. Confirming by button, F12 or Enter
 * stores the text with status 0. Cancel or Escape store null with status 1, and F10 closes with
 * status 2 without reading the field.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchTextField;

import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class DialogFieldMaxLenght extends BaseDialog {

    /**
     * Parameter keys: MAX_LENGTH must map to an Integer and LABEL to the caption text.
     */
    public static final String MAX_LENGTH = "maxLength";
    public static final String LABEL     = "label";
    /**
     * Outcome code set before each close: 0 confirm, 1 cancel, 2 F10.
     */
    private             int    status;
    @FXML
    private             Label  descricao;
    @FXML
    private TouchTextField tfField;
    @FXML
    private Button     btnConfirmar;
    @FXML
    private Button     btnCancelar;
    @FXML
    private AnchorPane body;
    private String    value;
    private String    label;
    /**
     * Zero until posInitialize sets it; while it is zero, any text typed is trimmed to empty.
     */
    private int      maxLenth;

    @Override
    public void initializeController(final ResourceBundle rb) {
        // label has not been read from the parameters yet at this point; posInitialize sets the
        // caption once they are known.
        descricao.setText(label);
        btnConfirmar.setOnAction(evt -> {
            value = tfField.getText();
            setStatus(0);
            closeDialog();
        });
        btnCancelar.setOnAction(evt -> {
            value = null;
            setStatus(1);
            closeDialog();
        });
        // With maxLenth 5, pasting "abcdefg" leaves "abcde". That setText fires the listener
        // again, which finds the length within the limit and stops.
        tfField.textProperty().addListener((ObservableValue<? extends String> ov, String oldValue, String newValue) -> {
            if (tfField.getText().length() > maxLenth) {
                String s = tfField.getText().substring(0, maxLenth);
                tfField.setText(s);
            }
        });
        tfField.setLabel(descricao);
    }

    @Override
    public void posInitialize() {
        // Unboxing a missing MAX_LENGTH value throws NullPointerException.
        maxLenth = (Integer) getParams().get(MAX_LENGTH);
        label = (String) getParams().get(LABEL);
        descricao.setText(label);
    }

    @Override
    public void eventKey(final KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    value = tfField.getText();
                    setStatus(0);
                    closeDialog();
                    break;
                case F10:
                    // F10 closes without reading the field, so value is not taken from the text.
                    setStatus(2);
                    closeDialog();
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
                    value = null;
                    setStatus(1);
                    closeDialog();
                    break;
                case TAB:
                    break;
                // Enter confirms right away from any focus, including from inside the text field.
                case ENTER:
                    value = tfField.getText();
                    setStatus(0);
                    closeDialog();
                    break;
            }
        }
    }

    @Override
    public void eventAltControl(final KeyEvent event) {

    }

    @Override
    public void requestFocusOnOpen() {
        tfField.requestFocus();
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

}
