/*
 * Asks the user to confirm or cancel and forwards the answer to a callback object instead of
 * storing a status. posInitialize reads the caption and the ActionsConfirmaSair implementation
 * from getParams(). Each button and the Enter and Escape keys then call confirma or cancela on it
 * and close the dialog.
 */
package com.fenrevio.touchnfce.controller.dialogs.dialogconfirmasair;

import com.fenrevio.touchnfce.BaseDialog;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;

public class DialogConfirmaSair extends BaseDialog {

    public static final String LABEL = "label";
    public static final String CONTROLLER = "controller";

    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    @FXML
    private Label lblDescricao;
    private ActionsConfirmaSair controller;
    private String descricao;
    @FXML
    private AnchorPane body;
    @FXML
    private GridPane grid;

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case ESCAPE:
                    // The callback runs before closeDialog, so it sees the dialog still open;
                    // these paths rely on posInitialize having stored controller.
                    controller.cancela();
                    closeDialog();
                    break;
                case ENTER:
                    controller.confirma();
                    closeDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initializeController(ResourceBundle resources) {
        btnConfirmar.setOnAction(evt -> {
            controller.confirma();
            closeDialog();
        });
        btnCancelar.setOnAction(evt -> {
            controller.cancela();
            closeDialog();
        });
    }

    @Override
    public void posInitialize() {
        // Both values come from the parameter map under the LABEL and CONTROLLER keys.
        descricao = (String) getParams().get(LABEL);
        controller = (ActionsConfirmaSair) getParams().get(CONTROLLER);
        lblDescricao.setText(descricao);
    }

    @Override
    public void requestFocusOnOpen() {
    }

    @Override
    public void eventAltControl(KeyEvent event) {
    }
}
