/*
 * Controls a dialog for entering a new synchronization server: its address and port, plus an
 * optional proxy with optional username and password authentication. initializeController wires
 * the port masks, the checkbox toggles and the buttons. F1 or the confirm button validates the
 * fields, builds a ServidorSincronizacao and closes the dialog, while Escape or cancel close it
 * without building one. The built object is kept in a field that the caller reads through
 * getServidor once the dialog has closed.
 */
package com.fenrevio.touchnfce.controller.opcoessincronizacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchCheckBox;
import com.fenrevio.touchnfce.components.TouchPasswordField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.ServidorSincronizacao;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class NovoServidorController extends BaseDialog {

    @FXML
    TouchTextField tfIpServidor;
    @FXML
    TouchTextField tfPortaServidor;
    @FXML
    TouchTextField tfIpServidorProxy;
    @FXML
    TouchTextField tfUsuario;
    @FXML
    TouchTextField tfPortaServidorProxy;
    @FXML
    TouchPasswordField pfSenhaProxy;
    @FXML
    Label llblIpServidor;
    @FXML
    Label llblPortaServidor;
    @FXML
    Label lblIpServidorProxy;
    @FXML
    Label lblUsuario;
    @FXML
    Label lblPortaServidorProxy;
    @FXML
    Label lblSenha;
    @FXML
    TouchCheckBox possuiProxy;
    @FXML
    TouchCheckBox possuiAutenticacao;
    @FXML
    Button btnConfirmar;
    @FXML
    Button btnCancelar;
    @FXML
    AnchorPane body;

    /**
     * Assigned only by a successful novoServidor, so cancelling or failing validation never sets
     * it, and a null here means no valid server was confirmed.
     */
    private ServidorSincronizacao servidor;

    @Override
    public void initializeController(ResourceBundle resources) {
        // Field masks and toggles are wired before the buttons, so they are in place before any
        // confirm can run.
        configureFields();
        btnConfirmar.setOnAction(event -> confirmar());
        btnCancelar.setOnAction(evt -> closeDialog());
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            // Any other key is ignored, and a null event does nothing.
            switch (evt.getCode()) {
                case F1:
                    confirmar();
                    break;
                case ESCAPE:
                    closeDialog();
                    break;
            }
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    @Override
    public void requestFocusOnOpen() {

    }

    public ServidorSincronizacao getServidor() {
        return servidor;
    }

    private void configureFields() {
        // Port fields accept only digits, up to 4 characters
        tfPortaServidor.textProperty().addListener((observableValue, antigo, novo) -> {
            // Calling setText inside the listener fires it again with the masked value, and that
            // passes the length test, so the change settles. When an edit exceeds 4 characters the
            // old text is restored; for example, typing a fifth digit after 8080 puts back 8080.
            if (novo.length() <= 4) {
                tfPortaServidor.setText(MaskField.onlyDigitsIntValue(tfPortaServidor));
            } else {
                tfPortaServidor.setText(antigo);
            }
        });
        tfPortaServidorProxy.textProperty().addListener((observableValue, antigo, novo) -> {
            if (novo.length() <= 4) {
                tfPortaServidorProxy.setText(MaskField.onlyDigitsIntValue(tfPortaServidorProxy));
            } else {
                tfPortaServidorProxy.setText(antigo);
            }
        });
        // Checking the proxy box enables every proxy field and then disables and clears the
        // username and password again, so those stay off until authentication is also checked.
        // Unchecking it also unchecks and disables authentication.
        possuiProxy.setOnAction(event -> {
            if (possuiProxy.isSelected()) {
                habilitaFieldsProxy();
                desabilitaFieldsAutent();
            } else {
                desabilitaFieldsProxy();
            }
        });
        possuiAutenticacao.setOnAction(event -> {
            if (possuiAutenticacao.isSelected()) {
                habilitaFieldsAutent();
            } else {
                desabilitaFieldsAutent();
            }
        });
        // Links each input to its label through setLabel on the Touch components.
        tfIpServidor.setLabel(llblIpServidor);
        tfPortaServidor.setLabel(llblPortaServidor);
        tfIpServidorProxy.setLabel(lblIpServidorProxy);
        tfPortaServidorProxy.setLabel(lblPortaServidorProxy);
        tfUsuario.setLabel(lblUsuario);
        pfSenhaProxy.setLabel(lblSenha);
        tfIpServidorProxy.setDisable(true);
        tfPortaServidorProxy.setDisable(true);
        tfUsuario.setDisable(true);
        pfSenhaProxy.setDisable(true);
    }

    /**
     * Clears the text as well as disabling the fields, so turning the proxy back on starts from
     * empty fields.
     */
    private void desabilitaFieldsProxy() {
        possuiAutenticacao.setSelected(false);
        possuiAutenticacao.setDisable(true);
        tfIpServidorProxy.setDisable(true);
        tfIpServidorProxy.setText("");
        tfPortaServidorProxy.setDisable(true);
        tfPortaServidorProxy.setText("");
        tfUsuario.setDisable(true);
        tfUsuario.setText("");
        pfSenhaProxy.setDisable(true);
        pfSenhaProxy.setText("");
    }

    private void habilitaFieldsProxy() {
        possuiAutenticacao.setDisable(false);
        tfIpServidorProxy.setDisable(false);
        tfPortaServidorProxy.setDisable(false);
        tfUsuario.setDisable(false);
        pfSenhaProxy.setDisable(false);
    }

    private void desabilitaFieldsAutent() {
        tfUsuario.setDisable(true);
        tfUsuario.setText("");
        pfSenhaProxy.setDisable(true);
        pfSenhaProxy.setText("");
    }

    private void habilitaFieldsAutent() {
        tfUsuario.setDisable(false);
        pfSenhaProxy.setDisable(false);
    }

    /**
     * Closes only when novoServidor returned a server. On invalid input an alert has already been
     * shown and the dialog stays open for correction.
     */
    private void confirmar() {
        ServidorSincronizacao servidorSincronizacao = novoServidor();
        if (servidorSincronizacao == null) return;
        Map data = new HashMap();
        data.put("servidorSincronizacao", servidorSincronizacao);
        closeDialog();
    }

    private ServidorSincronizacao novoServidor() {
        if (isValidBefore()) {
            servidor = new ServidorSincronizacao();
            servidor.setIp(tfIpServidor.getText());
            // parseInt cannot fail here, because isValidBefore already required non-empty text
            // that parses as a number and the mask caps it at 4 characters, so at most 9999, well
            // inside int range.
            servidor.setPorta(Integer.parseInt(tfPortaServidor.getText()));
            servidor.setPossuiProxy(possuiProxy.isSelected() ? EnumConstantsMentorSimNao.SIM.getValue() : EnumConstantsMentorSimNao.NAO.getValue());
            servidor.setPossuiAutenticacaoProxy(possuiAutenticacao.isSelected() ? EnumConstantsMentorSimNao.SIM.getValue() : EnumConstantsMentorSimNao.NAO.getValue());
            // A newly entered server is always saved as not principal.
            servidor.setPrincipal(EnumConstantsMentorSimNao.NAO.getValue());

            // The proxy address and port are stored only when the proxy box is checked, and the
            // credentials only when authentication is checked as well. Otherwise those properties
            // keep whatever a fresh ServidorSincronizacao holds.
            if (possuiProxy.isSelected()) {
                servidor.setServidorProxy(tfIpServidorProxy.getText());
                servidor.setPortaServidorProxy(Integer.parseInt(tfPortaServidorProxy.getText()));

                if (possuiAutenticacao.isSelected()) {
                    servidor.setUsuarioProxy(tfUsuario.getText());
                    servidor.setSenhaProxy(pfSenhaProxy.getText());
                }
            }

            return servidor;
        }
        return null;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a single info alert. The
     * order is server address, then server port present and numeric. Only when the proxy is
     * checked does it go on to proxy address and proxy port, and only when authentication is also
     * checked to username and then password.
     */
    private boolean isValidBefore() {
        if (tfIpServidor.getText() == null || tfIpServidor.getText().isEmpty()) {
            Alerts.showAlertInfo("Campo Servidor é obrigatório. ");
            return false;
        } else if (tfPortaServidor.getText() == null || tfPortaServidor.getText().isEmpty()) {
            Alerts.showAlertInfo("Campo Porta Servidor é obrigatório.");
            return false;
        } else {
            try {
                // The parsed value is discarded; the call only tests whether the text parses as a
                // number.
                Long.valueOf(tfPortaServidor.getText());
            } catch (Exception ex) {
                ex.printStackTrace();
                Alerts.showAlertInfo("Valor informado na Porta Servidor é inválido.");
                return false;
            }
        }
        if (possuiProxy.isSelected()) {
            if (tfIpServidorProxy.getText() == null || tfIpServidorProxy.getText().isEmpty()) {
                Alerts.showAlertInfo("Campo Servidor Proxy é obrigatório. ");
                return false;
            } else if (tfPortaServidorProxy.getText() == null || tfPortaServidorProxy.getText().isEmpty()) {
                Alerts.showAlertInfo("Campo Porta Servidor Proxy é obrigatório.");
                return false;
            } else {
                try {
                    // Same numeric test as for the server port, applied to the proxy port before
                    // novoServidor parses it with parseInt.
                    Long.valueOf(tfPortaServidorProxy.getText());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Alerts.showAlertInfo("Valor informado na Porta Servidor Proxy é inválido.");
                    return false;
                }
            }
            if (possuiAutenticacao.isSelected()) {
                if (tfUsuario.getText() == null || tfUsuario.getText().isEmpty()) {
                    Alerts.showAlertInfo("Campo usuário é obrigatório. ");
                    return false;
                } else if (pfSenhaProxy.getText() == null || pfSenhaProxy.getText().isEmpty()) {
                    Alerts.showAlertInfo("Campo senha é obrigatório.");
                    return false;
                }
            }
        }
        return true;
    }

}
