/*
 * Lets the user pick one item from a touch combo box and confirm or cancel, with a recalculation
 * button that only shows an information alert. posInitialize reads the items and a caption from
 * getParams(). A listener copies every combo selection change into selectedItem, so the confirm
 * paths just set status 0 and close. The caller reads getSelectedItem() and getStatus()
 * afterwards: 0 means confirmed, 1 cancelled with a null item, and 2 came from F10.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.controller.Alerts;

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

public class ReimpressaoFechamentoCaixa<T> extends BaseDialog {

    public static final String ITENS = "itens";
    public static final String LABEL = "label";

    @FXML
    private Label descricao;
    @FXML
    private TouchComboBox<T> cmbItens;
    @FXML
    private Button btnRecalcular;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    @FXML
    private AnchorPane body;

    private List<T> itens = new LinkedList<>();
    private T selectedItem;
    private String label;
    private int status;

    @Override
    public void initializeController(ResourceBundle resources) {
        btnCancelar.setOnAction(evt -> {
            selectedItem = null;
            setStatus(1);
            closeDialog();
        });
        btnConfirmar.setOnAction(evt -> {
            setStatus(0);
            closeDialog();
        });
        btnRecalcular.setOnAction(evt -> recalcularFechamento());
        // Confirming never reads the combo directly, so this listener is what keeps selectedItem
        // current.
        cmbItens.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                selectedItem = (T) newValue;
            }
        });
        cmbItens.setLabel(descricao);

    }

    @Override
    public void posInitialize() {
        itens = (List<T>) getParams().get(ITENS);
        label = (String) getParams().get(LABEL);
        // A null or empty list leaves the combo empty and selectedItem null. Otherwise, selecting
        // the first item fires the listener, so confirming without touching the combo returns that
        // first item.
        if (itens != null && !itens.isEmpty()) {
            cmbItens.setItems(FXCollections.observableArrayList(itens));
            cmbItens.getSelectionModel().select(itens.get(0));
        }

        // Runs even when no items were given, so the caption is always set from the parameter.
        descricao.setText(label);
    }

    @Override
    public void requestFocusOnOpen() {
        cmbItens.requestFocus();
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    setStatus(0);
                    closeDialog();
                    break;
                case ESCAPE:
                    selectedItem = null;
                    setStatus(1);
                    closeDialog();
                    break;
                // Unlike the cancel paths, F10 keeps selectedItem as it is.
                case F10:
                    setStatus(2);
                    closeDialog();
                    break;
                // Enter works in two steps: the first press moves focus to the confirm button, and
                // a second press while it has focus confirms.
                case ENTER:
                    if (btnConfirmar.isFocused()) {
                        setStatus(0);
                        closeDialog();
                    } else {
                        btnConfirmar.requestFocus();
                    }
                    break;
                default:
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

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void eventAltControl(KeyEvent event) {
    }

    private void recalcularFechamento() {
        Alerts.showAlertInfo("Opção não disponível!");
    }
}
