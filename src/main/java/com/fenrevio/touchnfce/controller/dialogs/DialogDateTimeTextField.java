/*
 * Modal dialog that reads a date and a time from two masked text fields in one of two modes and
 * returns the parsed Date, or null. Normal mode (its radio or F1) takes a day plus hours:minutes,
 * parsed with "dd HH:mm". Extended mode (F2) takes a full dd/MM/yyyy date and an HH:mm:ss time.
 * Switching mode replaces the format and clears both fields. Length listeners re-mask each field
 * as the user types, depending on which radio is selected. confirma parses strictly and either
 * closes or shows an error alert and keeps the dialog open.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchRadioButton;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.properties.PropertiesLoader;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.Style;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class DialogDateTimeTextField extends BaseDialog {

    @FXML
    private TouchRadioButton radioModoNormal, radioModoExtendido;
    @FXML
    private TouchTextField   tfCampoHora, tfCampoData;
    @FXML
    private Button           btnConfirma, btnCancela;
    @FXML
    private AnchorPane       body;
    /**
     * Replaced on every mode switch; its pattern matches the text the masks below build for the
     * current mode.
     */
    private SimpleDateFormat format;
    /**
     * Last masked text each field accepted; a field that grows past its mode's limit is reset to
     * this value.
     */
    private String          auxHora, auxData;
    /**
     * Stays null on cancel or Escape and is left unchanged when parsing fails.
     */
    private Date            dateInf;

    @Override
    public void initializeController(final ResourceBundle rb) {
        PropertiesLoader props = PropertiesLoader.get();
        Style style = new Style();
        // The background is built by Style from the five configured colours.
        body.setStyle(style.getCorBody(props.getCorBackground_1(), props.getCorBackground_2(), props.getCorBackground_3(), props.getCorBackground_4(), props.getCorBackground_5()));
        this.format = new SimpleDateFormat("dd HH:mm");
        // Normal mode is selected at start, matching the "dd HH:mm" format assigned just above.
        this.radioModoNormal.setSelectedRadio(true);
        setPropertiesTextFields();
        radioModoNormal.setOnAction(evt -> selectModoNormal());
        radioModoExtendido.setOnAction(evt -> selectModoExtendido());
        btnConfirma.setOnAction(evt -> confirma());
        btnCancela.setOnAction(evt -> {
            dateInf = null;
            closeDialog();
        });
    }

    @Override
    public void requestFocusOnOpen() {
        tfCampoData.requestFocus();
    }

    public void confirma() {
        // Non-lenient parsing rejects out-of-range fields. For example, "32 10:00" or "05 25:00"
        // throw ParseException instead of rolling over.
        format.setLenient(false);
        try {
            // Both branches parse the same "date time" concatenation; the mode only changes the
            // pattern held in format. In normal mode, "05 14:30" gives day 5 at 14:30, with month
            // and year left at SimpleDateFormat's defaults.
            if (radioModoNormal.isSelected()) {
                this.dateInf = format.parse(this.tfCampoData.getText() + " " + this.tfCampoHora.getText());
            } else {
                this.dateInf = format.parse(this.tfCampoData.getText() + " " + this.tfCampoHora.getText());
            }
            closeDialog();
        } catch (ParseException e) {
            // The dialog stays open so the user can correct the fields.
            Alerts.showAlertError("Informe uma data e hora válida!", getStage());
        }
    }

    @Override
    public void eventKey(final KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                // Editing and keypad keys are listed only so that they do nothing here.
                case SCROLL_LOCK:
                case PAUSE:
                case PAGE_UP:
                case PAGE_DOWN:
                case END:
                case HOME:
                case INSERT:
                case DELETE:
                case BACK_SPACE:
                case META:
                case NUMPAD0:
                case NUMPAD1:
                case NUMPAD2:
                case NUMPAD3:
                case NUMPAD4:
                case NUMPAD5:
                case NUMPAD6:
                case NUMPAD7:
                case NUMPAD8:
                case NUMPAD9:
                case NUM_LOCK:
                case MULTIPLY:
                case ADD:
                case SUBTRACT:
                case DECIMAL:
                case DIVIDE:
                    break;
                // F1 and F2 select the radio themselves before calling the select methods, because
                // those methods act only when their radio is already selected.
                case F1:
                    this.radioModoNormal.setSelectedRadio(true);
                    selectModoNormal();
                    break;
                case F2:
                    this.radioModoExtendido.setSelectedRadio(true);
                    selectModoExtendido();
                    break;
                case F3:
                    break;
                case F4:
                    break;
                case F5:
                    break;
                case F6:
                    break;
                case F7:
                    break;
                case F8:
                    break;
                case F9:
                    break;
                case F11:
                    break;
                case F12:
                    confirma();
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
                    dateInf = null;
                    closeDialog();
                    break;
                case TAB:
                    break;
                // Enter confirms from any focus, and an invalid entry shows the alert instead of
                // closing.
                case ENTER:
                    confirma();
                    break;
            }
        }
    }

    private void setPropertiesTextFields() {
        tfCampoData.setText("");
        tfCampoHora.setText("");


        // In normal mode the date field holds up to 2 digits; in extended mode it holds up to 10
        // characters masked as dd/MM/yyyy. The rewrite is deferred with Platform.runLater, so
        // setText runs after the current length change notification ends rather than inside it.
        tfCampoData.lengthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
                if (radioModoNormal.isSelected()) {
                    // Over-long text is reverted to auxData. That setText fires this listener
                    // again, which then takes the re-mask branch.
                    if (tfCampoData.getText().length() <= 2) {
                        Platform.runLater(() -> {
                            String value = tfCampoData.getText();
                            value = value.replaceAll("[^0-9]", "");
                            // The replacement writes back the first digit unchanged, so the
                            // normal-mode value is just the text stripped of non-digits.
                            value = value.replaceFirst("(\\d)", "$1");
                            tfCampoData.setText(value);
                            auxData = value;
                            MaskField.positionCaret(tfCampoData);
                        });
                    } else {
                        tfCampoData.setText(auxData);
                    }
                } else {
                    if (tfCampoData.getText().length() <= 10) {
                        Platform.runLater(() -> {
                            String value = tfCampoData.getText();
                            value = value.replaceAll("[^0-9]", "");
                            // Traced: "05032024" becomes "05/032024" here, then "05/03/2024" on
                            // the next line. Partial input such as "05032" becomes "05/03/2".
                            value = value.replaceFirst("(\\d{2})(\\d)", "$1/$2");
                            value = value.replaceFirst("(\\d{2})\\/(\\d{2})(\\d)", "$1/$2/$3");//Mascara completa
                            tfCampoData.setText(value);
                            auxData = value;
                            MaskField.positionCaret(tfCampoData);
                        });
                    } else {
                        tfCampoData.setText(auxData);
                    }
                }
            }
        });

        // Time field: in normal mode up to 5 characters masked as HH:mm, e.g. "1430" becomes
        // "14:30". In extended mode up to 8 characters as HH:mm:ss, e.g. "143000" becomes
        // "14:30:00".
        tfCampoHora.lengthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
                if (radioModoNormal.isSelected()) {
                    if (tfCampoHora.getText().length() <= 5) {
                        Platform.runLater(() -> {
                            String value = tfCampoHora.getText();
                            value = value.replaceAll("[^0-9]", "");
                            value = value.replaceFirst("(\\d{2})(\\d)", "$1:$2");
                            tfCampoHora.setText(value);
                            auxHora = value;
                            MaskField.positionCaret(tfCampoHora);
                        });
                    } else {
                        tfCampoHora.setText(auxHora);
                    }
                } else {
                    if (tfCampoHora.getText().length() <= 8) {
                        Platform.runLater(() -> {
                            String value = tfCampoHora.getText();
                            value = value.replaceAll("[^0-9]", "");
                            value = value.replaceFirst("(\\d{2})(\\d)", "$1:$2");
                            value = value.replaceFirst("(\\d{2})\\:(\\d{2})(\\d)", "$1:$2:$3");//Mascara completa
                            tfCampoHora.setText(value);
                            auxHora = value;
                            MaskField.positionCaret(tfCampoHora);
                        });
                    } else {
                        tfCampoHora.setText(auxHora);
                    }
                }
            }
        });
    }

    @Override
    public void eventAltControl(final KeyEvent event) {

    }

    public Date getDateInf() {
        return dateInf;
    }

    /**
     * 0 for normal mode and 1 for extended, read from the radio at the moment of the call.
     */
    public int getModoAlteracaoDate() {
        return radioModoNormal.isSelected() ? 0 : 1;
    }

    /**
     * Runs from the radio action and from F1. When the radio is selected, it swaps in the short
     * pattern and clears both fields, since text masked for one mode does not fit the other mode's
     * pattern. Otherwise it only unselects the other radio.
     */
    private void selectModoNormal() {
        if (radioModoNormal.isSelected()) {
            this.format = new SimpleDateFormat("dd HH:mm");
            this.tfCampoData.setText("");
            this.tfCampoHora.setText("");
            radioModoExtendido.setSelectedRadio(false);
        } else {
            radioModoExtendido.setSelectedRadio(false);
        }
    }

    /**
     * Mirror of selectModoNormal for the full date and seconds pattern, run from its radio or F2.
     */
    private void selectModoExtendido() {
        if (radioModoExtendido.isSelected()) {
            this.format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            this.tfCampoData.setText("");
            this.tfCampoHora.setText("");
            radioModoNormal.setSelectedRadio(false);
        } else {
            radioModoNormal.setSelectedRadio(false);
        }
    }

}
