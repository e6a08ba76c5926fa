/*
 * Lets the user pick the fiscal cash register for this terminal. Before each show, the combo is
 * reloaded with the registers of the company in the synchronization data. Confirming by button or
 * F12 stores the choice in StaticObjects and the synchronization data, and marks the app as
 * configured with a register. It then checks that the register has a company and that NFCe options
 * exist before moving to the main menu. Cancel and ESC go back.
 */
package com.fenrevio.touchnfce.controller.caixa;

import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeCaixa;

import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;

import org.springframework.stereotype.Controller;

@Controller
public class CaixaFiscalController extends BaseController {

    @FXML
    private Label lblCaixa;

    @FXML
    private TouchComboBox<NFCeCaixa> cmbCaixas;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;

    @Override
    protected void initializeController(ResourceBundle rb) {
        cmbCaixas.setLabel(lblCaixa);
    }

    @Override
    public void beforeShow() {
        // Reloading here, not in initializeController, keeps the list tied to the company id
        // current at each showing.
        List<NFCeCaixa> caixas = getBean(ServiceNFCeCaixa.class).getByIDEmpresa(StaticObjects.getDadosSincronizacao().getIdEmpresa());
        cmbCaixas.setObjects(caixas);
    }

    @Override
    public void initEvents() {
        btnCancelar.setOnAction(event -> goBack());
        btnConfirmar.setOnAction(event -> salvaCaixaFiscal());
    }

    @Override
    protected void requestFocusOnOpen() {
        cmbCaixas.requestFocus();
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void eventKey(KeyEvent evt) {
        switch (evt.getCode()) {
            case F12:
                salvaCaixaFiscal();
                break;
            case ESCAPE:
                goBack();
                break;
        }
    }

    private void salvaCaixaFiscal() {
        NFCeCaixa selected = cmbCaixas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertError("Erro", "Selecione um caixa para poder continuar");
            return;
        }
        // The selection is stored and the sync data refreshed before the company and options
        // checks. So when either check fails, the register stays saved while the screen remains
        // open with an error.
        StaticObjects.setNFCeCaixa(selected);
        StaticObjects.getDadosSincronizacao().setNfCeCaixa(selected);
        // The value 1 marks the app as configured with a cash register in the synchronization
        // data.
        StaticObjects.getDadosSincronizacao().setAppConfiguradoCaixa((short) 1);
        StaticObjects.refreshDadosSincronizacao();
        if (selected.getEmpresa() == null) {
            Alerts.showAlertError("Erro", "Empresa n\u00e3o foi informada no caixa fiscal.");
            return;
        }
        if (StaticObjects.getOpcoes() == null) {
            Alerts.showAlertError("Erro", "Op\u00e7\u00f5es NFCe n\u00e3o foram definidas para esta grupoEmpresa/caixa.");
            return;
        }
        // The main menu is reached only when a register is selected, it has a company, and options
        // are loaded.
        mudaTela(Controllers.MENU_PRINCIPAL);
    }
}
