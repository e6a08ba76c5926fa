/*
 * Collects a medicine item's lot number, manufacturing date and expiry date in a dialog and writes
 * them onto the item the caller passed in the dialog params. The caller puts the product under
 * PRODUTO, which is used only for the title label. It also puts either an NFCeItem under ITEM_NFCE
 * or an ItemPedido under ITEM_PEDIDO, and the NFCe item is used when both are present. Confirming,
 * by button or ENTER, validates first and only then copies the three fields and closes. ESCAPE or
 * the cancel button closes without touching the item.
 */
package com.fenrevio.touchnfce.controller.produto.medicamento;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchDataField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.Produto;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

public class InformacoesProdutoMedicamentoController extends BaseDialog {

    /**
     * Keys the caller must use in the params map that getParams() returns.
     */
    public static final String PRODUTO = "produto";
    public static final String ITEM_NFCE = "itemNFCe";
    public static final String ITEM_PEDIDO = "itemPedido";

    @FXML
    private Label lblLote;
    @FXML
    private Label lblDataFabricacao;
    @FXML
    private Label lblDataValidade;
    @FXML
    private Label lblProduto;
    @FXML
    private TouchTextField tfLote;
    @FXML
    private TouchDataField tfDataFabricacao;
    @FXML
    private TouchDataField tfDataValidade;
    @FXML
    private AnchorPane body;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    /**
     * Product read from params once the dialog is set up; only its name is used, for lblProduto.
     */
    Produto produto = null;

    @Override
    public void initializeController(ResourceBundle resources) {
        // Each field is tied to its caption label, and the two date fields chain focus so the user
        // moves from manufacturing date to expiry date and then to confirm.
        tfLote.setLabel(lblLote);
        tfDataFabricacao.setLabel(lblDataFabricacao);
        tfDataValidade.setLabel(lblDataValidade);
        tfDataFabricacao.setNextNodeFocus(tfDataValidade);
        tfDataValidade.setNextNodeFocus(btnConfirmar);
        btnConfirmar.setOnAction(event -> confirmar());
        btnCancelar.setOnAction(event -> cancelar());
    }

    void iniciaCampoProduto() {
        // The cast expects the PRODUTO entry to be a Produto; when it is missing or has no name,
        // lblProduto keeps the text it had from FXML.
        produto = (Produto) getParams().get(PRODUTO);
        if (produto != null && produto.getNome() != null) {
            lblProduto.setText(produto.getNome());
        }
    }

    void confirmar() {
        if (validarDadosInformados()) {
            // Validation already ran the same ToolDate.strToDate parse on this text, so the
            // conversions below see text that parsed without an exception.
            NFCeItem item = (NFCeItem) getParams().get(ITEM_NFCE);
            if (item != null) {
                item.setNrLoteFabricacao(tfLote.getText());
                item.setDataFabricacao(ToolDate.strToDate(tfDataFabricacao.getText()));
                item.setDataValidade(ToolDate.strToDate(tfDataValidade.getText()));
                closeDialog();
            } else {
                // Reached only when no NFCeItem is in params; if there is no ItemPedido either,
                // nothing is written and the dialog stays open.
                ItemPedido itemPedido = (ItemPedido) getParams().get(ITEM_PEDIDO);
                if (itemPedido != null) {
                    itemPedido.setNrLoteFabricacao(tfLote.getText());
                    itemPedido.setDataFabricacao(ToolDate.strToDate(tfDataFabricacao.getText()));
                    itemPedido.setDataValidade(ToolDate.strToDate(tfDataValidade.getText()));
                    closeDialog();
                }
            }
        }
    }

    void cancelar() {
        closeDialog();
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case ESCAPE:
                    cancelar();
                    break;
                // ENTER takes the same path as the confirm button, so a failed validation shows
                // its alert and leaves the dialog open.
                case ENTER:
                    confirmar();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void requestFocusOnOpen() {
        tfLote.requestFocus();
    }

    @Override
    public void posInitialize() {
        iniciaCampoProduto();
    }

    /**
     * Checks the lot, then the manufacturing date, then the expiry date, and stops at the first
     * problem with one error alert on this dialog's stage. A date counts as invalid when
     * ToolDate.strToDate throws any exception. For example, a filled lot with an empty
     * manufacturing date returns false with the manufacturing-date alert, and the expiry date is
     * never looked at.
     */
    private boolean validarDadosInformados() {
        final String nrLote = tfLote.getText();
        if (!ToolMethods.isStrWithData(nrLote)) {
            Alerts.showAlertError("Informe o Lote de Fabricação!", getStage());
            return false;
        }
        final String dataFab = tfDataFabricacao.getText();
        if (!ToolMethods.isStrWithData(dataFab)) {
            Alerts.showAlertError("Informe a data de fabricação do lote!", getStage());
            return false;
        }
        try {
            ToolDate.strToDate(dataFab);
        } catch (Exception e) {
            Alerts.showAlertError("Campo data de fabricação está preenchido incorretamente!", getStage());
            return false;
        }
        final String dataVal = tfDataValidade.getText();
        if (!ToolMethods.isStrWithData(dataVal)) {
            Alerts.showAlertError("Informe a data de validade do lote!", getStage());
            return false;
        }
        try {
            ToolDate.strToDate(dataVal);
        } catch (Exception e) {
            Alerts.showAlertError("Campo data de validade está preenchido incorretamente!", getStage());
            return false;
        }
        return true;
    }

}
