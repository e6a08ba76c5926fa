/*
 * Dialog for choosing, setting or removing the representative on the open NFCe or the open order.
 * posInitialize reads which screen opened the dialog from the lastPath parameter, then
 * currentToScreen preselects any representative already linked. Typing triggers onTextChange,
 * which suggests active representatives of the current company. Confirm or F12 stores the choice,
 * Delete or the delete button clears it, and Cancel or Escape closes. Every handler calls equals
 * on controllerLastPath, so posInitialize must run before any action.
 */
package com.fenrevio.touchnfce.controller.vendedor;

import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.controller.Alerts;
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

public class VendedorController extends BaseDialog
        implements AutoCompleteTextField.ItemSelListener,
        AutoCompleteTextField.ItemSourceFilter {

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

    @FXML
    private Button btnExcluirVend;

    private Representante representante;
    /**
     * Null until posInitialize; decides whether the NFCe or the order is edited.
     */
    private ControllerPath controllerLastPath;
    private final ServiceRepresentante serviceRepresentante = Main.getBean(ServiceRepresentante.class);

    @Override
    public void initializeController(ResourceBundle rb) {

        btnConfirmar.setOnAction(evt -> setRepresentante());
        btnCancelar.setOnAction(evt -> closeDialog());
        btnExcluirVend.setOnAction(evt -> excluirRepresentante());

        tfVendedor.setLabel(lblVendedor);
        tfVendedor.setItemSelListener(this);
        tfVendedor.setItemSourceFilter(this);

    }

    @Override
    public void requestFocusOnOpen() {
        this.tfVendedor.requestFocus();
    }

    /**
     * Callers other than VENDA and PRE_VENDA get an empty field.
     */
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

    /**
     * Keyboard shortcuts mirror the three buttons.
     */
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
                case DELETE:
                    excluirRepresentante();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void posInitialize() {
        // The opener must pass a ControllerPath under lastPath; an absent entry leaves this null
        // and the handlers then throw.
        this.controllerLastPath = (ControllerPath) this.getParams().get(lastPath);
        currentToScreen();
    }

    /**
     * Acts on the open order when opened from PRE_VENDA, otherwise on the open NFCe. Only the
     * header is cleared; its items are not touched.
     */
    private void excluirRepresentante() {
        if (this.controllerLastPath.equals(Controllers.PRE_VENDA)) {
            if (StaticObjects.getPedidoAberto().getRepresentante() != null) {
                StaticObjects.getPedidoAberto().setRepresentante(null);
                Alerts.showAlertInfo("Representante excluído do atual pedido!");
                this.tfVendedor.selectValue(null);
            } else {
                Alerts.showAlertError("Nenhum representante está vinculado ao pedido!");
            }
            return;
        }

        // Every caller other than PRE_VENDA edits the NFCe here, including paths that
        // setRepresentante ignores.
        if (StaticObjects.getNfceAberta().getRepresentante() != null) {
            StaticObjects.getNfceAberta().setRepresentante(null);
            Alerts.showAlertInfo("Representante excluído da atual NFCe!");
            this.tfVendedor.selectValue(null);

        } else {
            Alerts.showAlertError("Nenhum representante está vinculado a NFCe!");
        }
    }

    public Representante getRepresentanteNFCe() {
        return StaticObjects.getNfceAberta().getRepresentante();
    }

    public Representante getRepresentantePedido() {
        return StaticObjects.getPedidoAberto().getRepresentante();

    }

    /**
     * An empty selection shows an error and keeps the dialog open; a caller that is neither VENDA
     * nor PRE_VENDA changes nothing and the dialog also stays open.
     */
    private void setRepresentante() {
        this.representante = tfVendedor.getSelectedValue();

        if (this.representante != null) {
            if (this.controllerLastPath.equals(Controllers.VENDA)) {
                StaticObjects.getNfceAberta().setRepresentante(representante);
                closeDialog();
            } else if (this.controllerLastPath.equals(Controllers.PRE_VENDA)) {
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

    /**
     * The TreeSet orders suggestions by Representante's natural ordering, so Representante must be
     * Comparable, and entries equal under compareTo collapse into one.
     */
    @Override
    public SortedSet onTextChange(String text) {

        SortedSet<Representante> representantes = new TreeSet<>();
        representantes.addAll(serviceRepresentante.getRepresentantesAtivos(
                text,
                StaticObjects.getEmpresa()));
        return representantes;

    }

}
