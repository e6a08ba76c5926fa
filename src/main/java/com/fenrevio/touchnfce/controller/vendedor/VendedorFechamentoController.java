/*
 * Representative picker used at sale closing. It has the same lifecycle as VendedorController:
 * posInitialize reads the opener's ControllerPath and preselects any linked representative, typing
 * suggests active representatives, and confirm or F12 stores the choice while Cancel or Escape
 * closes. There is no delete action. When the dialog is opened from VENDA, confirming also writes
 * the representative onto each item of the open NFCe, not just its header.
 */
package com.fenrevio.touchnfce.controller.vendedor;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.modeltemp.ControllerPath;
import com.fenrevio.touchnfce.service.impl.ServiceRepresentante;

import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class VendedorFechamentoController extends BaseDialog implements AutoCompleteTextField.ItemSelListener, AutoCompleteTextField.ItemSourceFilter {

    public static final String REPRESENTANTE = "representante";
    /**
     * Key in the dialog parameters under which the opener passes its ControllerPath.
     */
    public static final String lastPath = "lastPath";

    @FXML
    private AnchorPane body;
    @FXML
    private Label lblVendedor;
    @FXML
    private AutoCompleteTextField<Representante> tfVendedor;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;

    private Representante representante;
    /**
     * Null until posInitialize; every handler calls equals on it.
     */
    private ControllerPath controllerLastPath;
    private final ServiceRepresentante serviceRepresentante = Main.getBean(ServiceRepresentante.class);

    @Override
    public void initializeController(ResourceBundle rb) {

        btnConfirmar.setOnAction(evt -> setRepresentante());
        btnCancelar.setOnAction(evt -> closeDialog());

        tfVendedor.setLabel(lblVendedor);
        tfVendedor.setItemSelListener(this);
        tfVendedor.setItemSourceFilter(this);

    }

    @Override
    public void requestFocusOnOpen() {
        this.tfVendedor.requestFocus();
    }

    private void currentToScreen() {
        if (this.controllerLastPath.equals(Controllers.VENDA)) {
            if (StaticObjects.getNfceAberta().getRepresentante() != null) {
                this.tfVendedor.selectValue(StaticObjects.getNfceAberta().getRepresentante());
            }
        } else if (this.controllerLastPath.equals(Controllers.PRE_VENDA)) {
            if (StaticObjects.getPedidoAberto().getRepresentante() != null) {

                this.tfVendedor.selectValue(StaticObjects.getPedidoAberto().getRepresentante());
            }
        }
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    setRepresentante();
                    break;
                case ESCAPE:
                    closeDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void posInitialize() {
        // The opener must supply a ControllerPath under lastPath before any button or key is
        // handled.
        this.controllerLastPath = (ControllerPath) this.getParams().get(lastPath);
        currentToScreen();
    }

    public Representante getRepresentanteNFCe() {
        return StaticObjects.getNfceAberta().getRepresentante();
    }

    public Representante getRepresentantePedido() {
        return StaticObjects.getPedidoAberto().getRepresentante();
    }

    /**
     * An empty selection shows an error and keeps the dialog open; a caller other than VENDA or
     * PRE_VENDA changes nothing.
     */
    private void setRepresentante() {
        this.representante = tfVendedor.getSelectedValue();

        if (this.representante != null) {
            if (this.controllerLastPath.equals(Controllers.VENDA)) {
                // The header is set first, then each existing item is overwritten, replacing any
                // per-item representative.
                StaticObjects.getNfceAberta().setRepresentante(representante);

                for (NFCeItem item : StaticObjects.getNfceAberta().getItens()) {// aplica representante em todos os itens
                    item.setRepresentante(representante);

                }

                closeDialog();
            } else if (this.controllerLastPath.equals(Controllers.PRE_VENDA)) {
                // For orders only the header changes; the order's items are left as they are.
                StaticObjects.getPedidoAberto().setRepresentante(representante);
                closeDialog();
            }
        } else {
            Alerts.showAlertError("Selecione um representante válido para continuar!");
        }
    }

    @Override
    public void eventAltControl(KeyEvent event) {

    }

    @Override
    public void onItemListener(Object data) {

    }

    @Override
    public SortedSet onTextChange(String text) {

        // The TreeSet orders suggestions by Representante's natural ordering and drops entries
        // equal under compareTo.
        SortedSet<Representante> representantes = new TreeSet<>();
        representantes.addAll(serviceRepresentante.getRepresentantesAtivos(
                text,
                StaticObjects.getEmpresa()));
        return representantes;

    }

}
