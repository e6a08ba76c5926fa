/*
 * Modal picker that shows a list of items from the dialog parameters in a combo box and reports
 * the chosen item with a numeric status. initializeController wires the buttons and a selection
 * listener. posInitialize then reads the items and caption from getParams, fills the combo and
 * preselects the first item. The listener keeps selectedItem in step with the combo, and cancel or
 * Escape clear it. getSelectedItem and getStatus expose the outcome.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchComboBox;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class DialogComboBox<T> extends BaseDialog {

    /**
     * Parameter keys read in posInitialize: ITENS maps to a List of items and LABEL to the caption
     * text.
     */
    public static final String ITENS    = "itens";
    public static final String LABEL    = "label";
    /**
     * Outcome code set before each close: 0 for confirm (button, F12 or Enter on the confirm
     * button), 1 for cancel (button or Escape) and 2 for F10. It stays 0 if none is set.
     */
    private       int          status;
    @FXML
    private       Label        descricao;
    @FXML
    private       TouchComboBox<T> cmbItens;
    @FXML
    private       Button          btnConfirmar;
    @FXML
    private       Button          btnCancelar;
    @FXML
    private       AnchorPane      body;
    private       List<T>         itens = new LinkedList<>();
    private       T               selectedItem;
    private       String        label;

    @Override
    public void initializeController(final ResourceBundle rb) {
        btnCancelar.setOnAction(evt -> {
            // Clearing before closing makes getSelectedItem return null for a cancelled dialog,
            // even though the combo still holds a selection.
            selectedItem = null;
            setStatus(1);
            closeDialog();
        });
        btnConfirmar.setOnAction(evt -> {
            setStatus(0);
            closeDialog();
        });
        // Raw listener with an unchecked cast. Selecting the first item in posInitialize fires it,
        // so selectedItem is filled before any user action.
        cmbItens.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(final ObservableValue observable, final Object oldValue, final Object newValue) {
                selectedItem = (T) newValue;
            }
        });
        cmbItens.setLabel(descricao);
    }

    @Override
    public void posInitialize() {
        // Unchecked cast: a missing key leaves itens null, replacing the empty list from the field
        // initializer.
        itens = (List<T>) getParams().get(ITENS);
        label = (String) getParams().get(LABEL);
        // With null or empty input the combo stays unfilled and selectedItem stays null, so
        // confirming reports null with status 0.
        if (itens != null && !itens.isEmpty()) {
            cmbItens.setItems(FXCollections.observableArrayList(itens));
            cmbItens.getSelectionModel().select(itens.get(0));
        }
        descricao.setText(label);
    }

    @Override
    public void requestFocusOnOpen() {
        cmbItens.requestFocus();
    }

    @Override
    public void eventKey(final KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    setStatus(0);
                    closeDialog();
                    break;
                case F10:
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
                    selectedItem = null;
                    setStatus(1);
                    closeDialog();
                    break;
                case TAB:
                    break;
                // The first Enter only moves focus to the confirm button; a second Enter, pressed
                // while it has focus, confirms.
                case ENTER:
                    if (btnConfirmar.isFocused()) {
                        setStatus(0);
                        closeDialog();
                    } else {
                        btnConfirmar.requestFocus();
                    }
                    break;
            }
        }
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    @Override
    public void eventAltControl(final KeyEvent event) {

    }
}
