/*
 * Screen that starts the outgoing and incoming data synchronizations, each on a fresh thread, and
 * shows their progress in two read-only text areas. The buttons and the keys F1 (send), F2
 * (receive) and ESCAPE (back) trigger the same actions. The runnables are singletons from
 * SincEnvio and SincReceive, handed the current text area on each call. Each one refuses a second
 * run while its own run is still going.
 */
package com.fenrevio.touchnfce.controller.sincronizardados;

import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.sincronizardados.thread.SincEnvio;
import com.fenrevio.touchnfce.controller.sincronizardados.thread.SincReceive;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class SincronizarDadosController extends BaseController {

    @FXML
    private Label lblDadosEnviados;
    @FXML
    private Label lblDadosRecebidos;
    @FXML
    private TextArea txtDadosEnviados;
    @FXML
    private TextArea txtDadosRecebidos;
    @FXML
    private Button btnVoltar;
    @FXML
    private Button btnSincRecebimento;
    @FXML
    private Button btnSincEnvio;
    @FXML
    private AnchorPane body;

    @Override
    protected void initializeController(ResourceBundle rb) {
        btnVoltar.setOnAction(event -> goBack());
        btnSincRecebimento.setOnAction(event -> sincronizaRecebimento());
        btnSincEnvio.setOnAction(event -> sincronizacaoEnvio());
        // Read-only because only the sync workers write here, by appending progress messages.
        txtDadosEnviados.setEditable(false);
        txtDadosRecebidos.setEditable(false);
    }

    @Override
    protected void requestFocusOnOpen() {
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void eventKey(KeyEvent evt) {
        switch (evt.getCode()) {
            case F1:
                sincronizacaoEnvio();
                break;
            case F2:
                sincronizaRecebimento();
                break;
            case ESCAPE:
                goBack();
                break;
        }
    }

    /**
     * The synchronized keyword only serializes creating and starting the thread and returns before
     * the sync runs; overlapping runs are turned away by the runnable's own busy flag.
     */
    private synchronized void sincronizacaoEnvio() {
        Thread tr = new Thread(SincEnvio.getInstance(txtDadosEnviados));
        tr.start();
    }

    private synchronized void sincronizaRecebimento() {
        Thread tr = new Thread(SincReceive.getInstance(txtDadosRecebidos));
        tr.start();
    }
}
