/*
 * Modal dialog that collects one date typed into a masked text field and exposes it through
 * getDataInformada, or null when cancelled. initializeController applies the date mask and wires
 * the buttons and the field's Enter key. posInitialize then reads the caption, the format pattern
 * and an optional initial date from getParams and prefills the field. Confirming by button, F12 or
 * Enter converts the text with ToolDate.strToDate.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.utils.MaskField;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class DialogDateField extends BaseDialog {

    /**
     * Parameter keys read in posInitialize: caption text, optional initial Date, and the pattern
     * used to show that date.
     */
    public static final String LABEL       = "label";
    public static final String DATA        = "data";
    public static final String FORMAT_DATE = "formatDate";
    @FXML
    private AnchorPane      body;
    @FXML
    private Label           descricao;
    @FXML
    private TouchTextField  tfDataInformada;
    @FXML
    private Button          btnConfirmar;
    @FXML
    private Button          btnCancelar;
    private String         label;
    private Date           dataInformada;
    private SimpleDateFormat format;

    @Override
    public void initializeController(final ResourceBundle rb) {
        MaskField.dateField(tfDataInformada);
        btnCancelar.setOnAction(evt -> {
            // Cancel and Escape both leave null, so callers can tell a cancelled dialog from a
            // confirmed one.
            dataInformada = null;
            closeDialog();
        });
        btnConfirmar.setOnAction(evt -> {
            dataInformada = ToolDate.strToDate(tfDataInformada.getText());
            closeDialog();
        });
        tfDataInformada.setOnKeyPressed(evt -> {
            switch (evt.getCode()) {
                case ENTER:
                    // Enter inside the field closes only when isStrWithData accepts the text, so
                    // an empty field keeps the dialog open. The button and F12 paths convert
                    // whatever text is present.
                    if (ToolMethods.isStrWithData(tfDataInformada.getText())) {
                        dataInformada = ToolDate.strToDate(tfDataInformada.getText());
                        closeDialog();
                    }
                    break;
            }
        });
        tfDataInformada.setLabel(descricao);
    }

    @Override
    public void eventKey(final KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    dataInformada = ToolDate.strToDate(tfDataInformada.getText());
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
                    dataInformada = null;
                    closeDialog();
                    break;
                case TAB:
                    break;
                // This Enter acts only while the confirm button has focus; Enter typed inside the
                // field is handled by the field's own key handler.
                case ENTER:
                    if (btnConfirmar.isFocused()) {
                        dataInformada = ToolDate.strToDate(tfDataInformada.getText());
                        closeDialog();
                    }
                    break;
            }
        }
    }

    public Date getDataInformada() {
        return dataInformada;
    }

    @Override
    public void eventAltControl(final KeyEvent event) {

    }

    @Override
    public void requestFocusOnOpen() {
        tfDataInformada.requestFocus();
    }

    @Override
    public void posInitialize() {
        label = (String) getParams().get(LABEL);
        // SimpleDateFormat throws NullPointerException for a null pattern, so FORMAT_DATE must be
        // supplied.
        format = new SimpleDateFormat((String) getParams().get(FORMAT_DATE));
        // The initial date is shown with the FORMAT_DATE pattern and is later read back by
        // ToolDate.strToDate on confirm.
        if (getParams().get(DATA) != null) {
            tfDataInformada.setText(ToolDate.dateToStr((Date) getParams().get(DATA), (String) getParams().get(FORMAT_DATE)));
        }
        descricao.setText(label);
    }

}
