/*
 * Shows information, warning and error alerts whose text is resolved from a message code plus
 * format arguments through MessagesBaseMentor.getDefMsg. All three funnel through one private
 * showAlert that sets the owner, styles the pane, blocks and restores focus. The confirmation,
 * choice, input and custom-dialog helpers mirror those in Alerts, except that the code-free
 * confirmation attaches its Enter/Escape handler inline to the default confirmation buttons.
 */
package com.fenrevio.touchnfce.controller;

import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.controller.dialogs.DialogComboBox;
import com.fenrevio.touchnfce.controller.dialogs.DialogDateTimeTextField;
import com.fenrevio.touchnfce.controller.dialogs.DialogFieldMaxLenght;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class AlertsCode {

    /**
     * Passes the primary stage explicitly, so the stage-taking overload below always receives a
     * window.
     */
    public static void showAlertInfo(String baseCode, Object... data) {
        showAlertInfo(Main.get().getPrimaryStage(), baseCode, data);
    }

    /**
     * data fills the placeholders of the message that baseCode refers to. The title comes from the
     * "atencao" text for all three alert types, so only the icon and style change between info,
     * warning and error.
     */
    public static void showAlertInfo(Stage stage, String baseCode, Object... data) {
        String baseMessage = MessagesBaseMentor.getDefMsg(baseCode, data);
        String title = MessagesBaseMentor.getTextDetailsMsg("atencao");
        showAlert(Alert.AlertType.INFORMATION, stage, title, true, baseMessage);
    }

    public static void showAlertWarning(String baseCode, Object... data) {
        showAlertWarning(Main.get().getPrimaryStage(), baseCode, data);
    }

    public static void showAlertWarning(Stage stage, String baseCode, Object... data) {
        String baseMessage = MessagesBaseMentor.getDefMsg(baseCode, data);
        String title = MessagesBaseMentor.getTextDetailsMsg("atencao");
        showAlert(Alert.AlertType.WARNING, stage, title, true, baseMessage);
    }

    public static void showAlertError(String baseCode, Object... data) {
        showAlertError(Main.get().getPrimaryStage(), baseCode, data);
    }

    public static void showAlertError(Stage stage, String baseCode, Object... data) {
        String baseMessage = MessagesBaseMentor.getDefMsg(baseCode, data);
        String title = MessagesBaseMentor.getTextDetailsMsg("atencao");
        showAlert(Alert.AlertType.ERROR, stage, title, true, baseMessage);
    }

    /**
     * Only the title and the content text are set, so the header keeps whatever the Alert type
     * provides. Every caller in this class passes true for showAndWait. Afterwards focus goes to
     * stage, or to the primary stage when stage is null.
     */
    private static void showAlert(Alert.AlertType type, Stage stage, String title, boolean showAndWait, String baseMessage) {
        Alert alert = new Alert(type);
        DialogPane dialogPane = alert.getDialogPane();
        if (stage != null) {
            alert.initOwner(stage);
        } else {
            alert.initOwner(Main.get().getPrimaryStage());
        }
        alert.setTitle(title);
        alert.setContentText(baseMessage);
        dialogPane.setStyle("-fx-background-color: white;");
        if (showAndWait) {
            alert.showAndWait();
        }
        if (stage != null) {
            stage.requestFocus();
        } else {
            Main.get().getPrimaryStage().requestFocus();
        }
    }

    /**
     * The Alert is built with the CONFIRMATION type and no explicit buttons, so the key handler is
     * attached to its default buttons. That works only because the buttons already exist when the
     * alert is constructed, before the handlers are added.
     */
    public static Optional<ButtonType> showQuestion(String title, String header, String body, Stage stage) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        // Enter fires the focused button, Escape closes the dialog
        EventHandler<KeyEvent> fireOnEnter = event -> {
            // Only key presses whose target is a Button are handled. Other keys fall through to
            // the dialog's normal handling.
            if (KeyCode.ENTER.equals(event.getCode()) && event.getTarget() instanceof Button) {
                ((Button) event.getTarget()).fire();
                alert.close();
            } else if (KeyCode.ESCAPE.equals(event.getCode()) && event.getTarget() instanceof Button) {
                alert.close();
            }
        };
        DialogPane dialogPane = alert.getDialogPane();
        // Each ButtonType is resolved to its Button node before the KEY_PRESSED handler is added.
        dialogPane.getButtonTypes().stream().map(dialogPane::lookupButton)
                .forEach(button -> button.addEventHandler(KeyEvent.KEY_PRESSED, fireOnEnter));

        if (stage != null) {
            alert.initOwner(stage);
        } else {
            alert.initOwner(Main.get().getPrimaryStage());
        }
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(body);
        return alert.showAndWait();
    }

    /**
     * Returns the chosen item only when its runtime class is assignable to type. Cancel or a
     * mismatch yields null.
     */
    public static <T> T showQuestion(String title, Object[] data, Class<T> type) {
        ChoiceDialog<Object> choiceDialog = new ChoiceDialog<>(null, data);
        choiceDialog.setTitle(title);
        // When the dialog shows, the content text is blanked and focus moves to the combo box
        // found by its style class. When it hides, the content text is reset to null.
        choiceDialog.showingProperty().addListener((ov, oldValue, newValue) -> {
            if (newValue) {
                choiceDialog.setContentText("");
            } else {
                choiceDialog.setContentText(null);
            }
            if (newValue) {
                Node comboBox = choiceDialog.getDialogPane().lookup(".combo-box");
                comboBox.requestFocus();
            }
        });
        Optional<Object> choice = choiceDialog.showAndWait();
        Object sel = choice.isPresent() ? choice.get() : null;
        if (sel != null && type.isAssignableFrom(sel.getClass())) {
            return (T) sel;
        }
        return null;
    }

    public static Optional<ButtonType> showQuestion(String header, String body, Stage stage) {
        return showQuestion("Pergunta", header, body, stage);
    }

    public static Optional<ButtonType> showQuestion(String header, String body) {
        return showQuestion("Pergunta", header, body, null);
    }

    public static Optional<ButtonType> showQuestion(String body) {
        return showQuestion("Pergunta", "", body, null);
    }

    public static Optional<ButtonType> showQuestion(String body, Stage stage) {
        return showQuestion("Pergunta", "", body, stage);
    }

    /**
     * Owned by the primary stage. Returns the entered text on OK and null on cancel, then gives
     * focus back to the primary stage.
     */
    public static String showAlertInput(String message) {
        TextInputDialog dialog = new TextInputDialog("");
        dialog.initOwner(Main.get().getPrimaryStage());
        dialog.setTitle("Informe");
        dialog.setHeaderText(message);
        Optional<String> result = dialog.showAndWait();
        Main.get().getPrimaryStage().requestFocus();
        return result.isPresent() ? result.get() : null;
    }

    public static String showAlertInput(String message, String defaultText) {
        TextInputDialog dialog = new TextInputDialog(defaultText);
        dialog.initOwner(Main.get().getPrimaryStage());
        dialog.setTitle("Informe");
        dialog.setHeaderText(message);
        Optional<String> result = dialog.showAndWait();
        Main.get().getPrimaryStage().requestFocus();
        return result.isPresent() ? result.get() : null;
    }

    /**
     * A PasswordField replaces the dialog content. The converter returns its text only for OK and
     * returns null for anything else, so the hidden editor's value is never used.
     */
    public static String showAlertInputMask(String message) {
        TextInputDialog dialog = new TextInputDialog("");
        dialog.initOwner(Main.get().getPrimaryStage());
        dialog.setTitle("Informe");
        dialog.setHeaderText(message);
        PasswordField pwd = new PasswordField();
        HBox content = new HBox();
        content.setAlignment(Pos.CENTER);
        content.setSpacing(50);
        content.getChildren().addAll(pwd);
        dialog.getDialogPane().setContent(content);
        dialog.setResultConverter(dialogButton -> {
            if (dialogButton == ButtonType.OK) {
                return pwd.getText();
            }
            return null;
        });
        Optional<String> result = dialog.showAndWait();
        Main.get().getPrimaryStage().requestFocus();
        return result.isPresent() ? result.get() : null;
    }

    /**
     * defaultText is preloaded into the visible password field, because the constructor argument
     * only reaches the hidden editor.
     */
    public static String showAlertInputMask(String message, String defaultText) {
        TextInputDialog dialog = new TextInputDialog(defaultText);
        dialog.initOwner(Main.get().getPrimaryStage());
        dialog.setTitle("Informe");
        dialog.setHeaderText(message);
        PasswordField pwd = new PasswordField();
        pwd.setText(defaultText);
        HBox content = new HBox();
        content.setAlignment(Pos.CENTER);
        content.setSpacing(50);
        content.getChildren().addAll(pwd);
        dialog.getDialogPane().setContent(content);
        dialog.setResultConverter(dialogButton -> {
            if (dialogButton == ButtonType.OK) {
                return pwd.getText();
            }
            return null;
        });
        Optional<String> result = dialog.showAndWait();
        Main.get().getPrimaryStage().requestFocus();
        return result.isPresent() ? result.get() : null;
    }

    /**
     * Opens the DIALOG_COMBO controller with the items under "itens" and the prompt under "label".
     */
    public static DialogComboBox showDialogComboBox(String message, List itens) {
        HashMap h = new HashMap();
        h.put("itens", itens);
        h.put("label", message);
        DialogComboBox dialog = (DialogComboBox) Main.get().showDialog(Controllers.DIALOG_COMBO, h);
        return dialog;
    }

    /**
     * Opens the date/time dialog without parameters and casts the returned controller.
     */
    public static DialogDateTimeTextField showDialogDateTimeTextField(Stage oldStage) {
        return (DialogDateTimeTextField) Main.get().showDialog(Controllers.DIALOG_DATE_TIME_TEXT_FIELD);
    }

    /**
     * Sends the autoboxed length limit under "maxLength" together with the prompt under "label".
     */
    public static DialogFieldMaxLenght showDialogInputTextMaxSize(String message, int tamanho) {
        HashMap h = new HashMap();
        h.put("maxLength", tamanho);
        h.put("label", message);
        DialogFieldMaxLenght dialog = (DialogFieldMaxLenght) Main.get().showDialog(Controllers.DIALOG_FIELD_MAX_LENGTH, h);
        return dialog;
    }

}
