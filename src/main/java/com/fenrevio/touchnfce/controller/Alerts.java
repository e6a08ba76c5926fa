/*
 * Static helpers that build and show JavaFX dialogs: error, information and warning alerts, yes/no
 * and open confirmations, a choice list, plain and masked text input, and custom dialogs opened
 * through Main.get().showDialog with a parameter map. When no stage is given, each alert is owned
 * by the application's primary stage, and the blocking error, warning and input variants hand
 * focus back to that owner once the dialog closes. The short overloads fill in Portuguese default
 * titles and an empty header, then delegate to the full form. The methods that call showAndWait
 * have to run on the JavaFX application thread, and showAlertErrorRunLater posts its work there.
 */
package com.fenrevio.touchnfce.controller;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.controller.dialogs.DialogComboBox;
import com.fenrevio.touchnfce.controller.dialogs.DialogDateTimeTextField;
import com.fenrevio.touchnfce.controller.dialogs.DialogFieldMaxLenght;
import com.fenrevio.touchnfce.controller.dialogs.ReimpressaoFechamentoCaixa;
import com.fenrevio.touchnfce.modeltemp.ControllerPath;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class Alerts {

    /**
     * Full error form. showAndWait blocks until the alert is dismissed. The owner is the given
     * stage, or the primary stage when stage is null, and that same window gets focus back
     * afterwards so keyboard input returns to the screen that raised the error.
     */
    public static void showAlertError(String title, String header, String body, Stage stage) {
        Alert alert = new Alert(Alert.AlertType.ERROR);
        DialogPane dialogPane = alert.getDialogPane();
        if (stage != null) {
            alert.initOwner(stage);
        } else {
            alert.initOwner(Main.get().getPrimaryStage());
        }
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(body);
        // The white background is set inline on the pane itself, so it applies whatever stylesheet
        // the owner window uses.
        dialogPane.setStyle("-fx-background-color: white;");
        alert.showAndWait();
        if (stage != null) {
            stage.requestFocus();
        } else {
            Main.get().getPrimaryStage().requestFocus();
        }
    }

    /**
     * Passes an empty header and a null stage, so the alert is owned by the primary stage.
     */
    public static void showAlertError(String title, String message) {
        showAlertError(title, "", message, null);
    }

    public static void showAlertError(String message) {
        showAlertError("Erro", "", message, null);
    }

    public static void showAlertError(String message, Stage stage) {
        showAlertError("Erro", "", message, stage);
    }

    /**
     * When showAndWait is false, the call returns at once and the alert stays open. Unlike the
     * error and warning forms, this method never requests focus for the owner in either mode.
     */
    public static void showAlertInfo(String title, String header, String body, boolean showAndWait, Stage stage) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        DialogPane dialogPane = alert.getDialogPane();
        if (stage != null) {
            alert.initOwner(stage);
        } else {
            alert.initOwner(Main.get().getPrimaryStage());
        }
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(body);
        dialogPane.setStyle("-fx-background-color: white;");
        if (showAndWait) {
            alert.showAndWait();
        } else {
            alert.show();
        }
    }

    public static void showAlertInfo(String title, String header, String body) {
        showAlertInfo(title, header, body, true, null);
    }

    public static void showAlertInfo(String header, String body) {
        showAlertInfo("Informação", header, body);
    }

    public static void showAlertInfo(String body) {
        showAlertInfo("Informação", "", body);
    }

    /**
     * Call with false to show a non-blocking notice from the primary stage, for example while work
     * goes on behind it.
     */
    public static void showAlertInfo(String body, boolean showAndWait) {
        showAlertInfo("Informação", "", body, showAndWait, null);
    }

    public static void showAlertInfo(String body, Stage stage) {
        showAlertInfo("Informação", "", body, true, stage);
    }

    /**
     * Same flow as showAlertError but with the WARNING type: it blocks, then focus goes back to
     * the given stage or to the primary stage.
     */
    public static void showAlertWarning(String title, String header, String body, Stage stage) {
        Alert alert = new Alert(Alert.AlertType.WARNING);
        DialogPane dialogPane = alert.getDialogPane();
        if (stage != null) {
            alert.initOwner(stage);
        } else {
            alert.initOwner(Main.get().getPrimaryStage());
        }
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(body);
        dialogPane.setStyle("-fx-background-color: white;");
        alert.showAndWait();
        if (stage != null) {
            stage.requestFocus();
        } else {
            Main.get().getPrimaryStage().requestFocus();
        }
    }

    public static void showAlertWarning(String header, String body) {
        showAlertWarning("Atenção", header, body, null);
    }

    /**
     * Uses the title "Informação", whereas the header/body overload above uses "Atenção".
     */
    public static void showAlertWarning(String body, Stage stage) {
        showAlertWarning("Informação", "", body, stage);
    }

    public static void showAlertWarning(String body) {
        showAlertWarning("Informação", "", body, null);
    }

    /**
     * Shows "Sim" and "Não" buttons and maps the answer onto the project's yes/no enum. Only a
     * button whose data is OK_DONE gives SIM. "Não", Escape or closing the window give NAO, so
     * callers never have to handle an empty result.
     */
    public static EnumConstantsMentorSimNao showQuestionYesNo(
            String title,
            String header, String body
            , Stage stage) {
        ButtonType sim = new ButtonType("Sim", ButtonBar.ButtonData.OK_DONE);
        ButtonType nao = new ButtonType("Não", ButtonBar.ButtonData.CANCEL_CLOSE);
        // The constructor's second argument fills the content text. That text is replaced by body
        // a few lines below, and header ends up as the header text.
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, header, new ButtonType[]{sim, nao});

        DialogPane dialogPane = alert.getDialogPane();
        dialogPane.setStyle("-fx-background-color: white;");

        // A title that ToolMethods.isStrWithData rejects falls back to "Informação".
        if (!ToolMethods.isStrWithData(title)) {
            title = "Informação";
        }

        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(body);
        Optional<ButtonType> res = addPropsAndShow(alert, stage);
        // For example, pressing Enter on "Sim" fires that button, whose data is OK_DONE, and the
        // method returns SIM. An empty Optional, from a dialog closed without any button, returns
        // NAO.
        if (res.isPresent() && res.get().getButtonData().equals(ButtonBar.ButtonData.OK_DONE)) {
            return EnumConstantsMentorSimNao.SIM;
        }
        return EnumConstantsMentorSimNao.NAO;
    }

    /**
     * An empty button array gives the alert no custom buttons, so the confirmation keeps its
     * default OK and Cancel. The raw Optional is returned, and callers compare it with the
     * ButtonType constants themselves.
     */
    public static Optional<ButtonType> showQuestion(String title, String header, String body, Stage stage) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, header, new ButtonType[]{});
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(body);
        return addPropsAndShow(alert, stage);
    }

    /**
     * Shared tail of both confirmation methods. It attaches the key handler to each button already
     * on the pane, sets the owner and blocks. The buttons must be in place before this call,
     * because buttons added later get no handler. No style is set here and focus is not restored.
     */
    private static Optional<ButtonType> addPropsAndShow(final Alert alert, final Stage stage) {
        // Enter fires the focused button, Escape closes the dialog
        EventHandler<KeyEvent> fireOnEnter = event -> {
            if (KeyCode.ENTER.equals(event.getCode()) && event.getTarget() instanceof Button) {
                ((Button) event.getTarget()).fire();
                alert.close();
            } else if (KeyCode.ESCAPE.equals(event.getCode()) && event.getTarget() instanceof Button) {
                alert.close();
            }
        };
        DialogPane dialogPane = alert.getDialogPane();
        // lookupButton turns each ButtonType into the Button node that actually receives the key
        // events.
        dialogPane.getButtonTypes().stream().map(dialogPane::lookupButton)
                .forEach(button -> button.addEventHandler(KeyEvent.KEY_PRESSED, fireOnEnter));

        if (stage != null) {
            alert.initOwner(stage);
        } else {
            alert.initOwner(Main.get().getPrimaryStage());
        }
        return alert.showAndWait();
    }

    /**
     * Offers the items in data with nothing preselected and returns the chosen item cast to type.
     * Cancelling, or picking an item whose runtime class is not assignable to type, returns null.
     * For example, data {"A", "B"} with Integer.class always gives null. No owner is set on this
     * dialog.
     */
    public static <T> T showQuestion(String title, Object[] data, Class<T> type) {
        ChoiceDialog<Object> choiceDialog = new ChoiceDialog<>(null, data);
        choiceDialog.setTitle(title);
        // On show, the content text is cleared and the combo box gets focus, so the arrow keys
        // work at once. On hide, the content text is reset to null.
        choiceDialog.showingProperty().addListener((ov, oldValue, newValue) -> {
            if (newValue) {
                choiceDialog.setContentText("");
            } else {
                choiceDialog.setContentText(null);
            }
            if (newValue) {
                // The combo box is found by its CSS style class inside the dialog pane.
                Node comboBox = choiceDialog.getDialogPane().lookup(".combo-box");
                comboBox.requestFocus();
            }
        });
        Optional<Object> result = choiceDialog.showAndWait();
        Object sel = result.isPresent() ? result.get() : null;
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
     * Always owned by the primary stage. Returns the typed text on OK (possibly an empty string)
     * and null on cancel, then focus goes back to the primary stage.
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
     * The dialog's content is replaced by a PasswordField, so TextInputDialog's own editor never
     * appears. The result converter therefore reads the password field instead of that editor.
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
        // OK returns the masked text, and any other button returns null. This replaces the default
        // converter, which would have read the hidden editor.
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
     * defaultText is put straight into the visible password field. Passing it to the
     * TextInputDialog constructor only fills the hidden editor.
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
     * Packs the items under "itens" and the prompt under "label", then opens the DIALOG_COMBO
     * controller through Main. The returned controller is cast to DialogComboBox.
     */
    public static DialogComboBox showDialogComboBox(String message, List itens) {
        HashMap h = new HashMap();
        h.put("itens", itens);
        h.put("label", message);
        DialogComboBox dialog = (DialogComboBox) Main.get().showDialog(Controllers.DIALOG_COMBO, h);
        return dialog;
    }

    /**
     * Opens the date/time dialog with no parameter map and casts the returned controller.
     */
    public static DialogDateTimeTextField showDialogDateTimeTextField(Stage oldStage) {
        return (DialogDateTimeTextField) Main.get().showDialog(Controllers.DIALOG_DATE_TIME_TEXT_FIELD);
    }

    /**
     * The limit is autoboxed to an Integer under "maxLength", next to the prompt under "label".
     */
    public static DialogFieldMaxLenght showDialogInputTextMaxSize(String message, int tamanho) {
        HashMap h = new HashMap();
        h.put("maxLength", tamanho);
        h.put("label", message);
        DialogFieldMaxLenght dialog = (DialogFieldMaxLenght) Main.get().showDialog(Controllers.DIALOG_FIELD_MAX_LENGTH, h);
        return dialog;
    }

    /**
     * Uses the same "itens"/"label" map as the combo dialog, but the caller chooses the
     * controller. That controller has to produce a ReimpressaoFechamentoCaixa, or the cast throws
     * ClassCastException.
     */
    public static ReimpressaoFechamentoCaixa showDialogComboBox(String message, List itens, ControllerPath controller) {
        HashMap h = new HashMap();
        h.put("itens", itens);
        h.put("label", message);
        ReimpressaoFechamentoCaixa dialog = (ReimpressaoFechamentoCaixa) Main.get().showDialog(controller, h);
        return dialog;
    }

    /**
     * Returns at once and shows the error later on the JavaFX application thread, so background
     * threads can report failures without touching the UI directly.
     */
    public static void showAlertErrorRunLater(String message){
        Platform.runLater(() -> {
            showAlertError(message);
        });
    }

}
