/*
 * Lets the operator edit the discount and the surcharge of one sale line, either an NFCe item or
 * an order item, chosen by the object passed in the dialog parameters. posInitialize stores the
 * item and fills the screen through currentToScreen. Radio buttons or F1–F4 choose whether the
 * percent field or the value field is typed, and Enter in those fields previews the totals.
 * Confirming recomputes both fields, checks the limits and user permissions (possibly through an
 * authorization dialog), writes the values into the item, recalculates the whole document and
 * closes. Whichever of itemNFCe and itemPedido is non-null decides which path every method takes.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoDesconto;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;
import com.fenrevio.touchnfce.utils.pedido.UtilPedidoCalculos;

import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

/**
 * Dialog controller built on BaseDialog: it wires its handlers in initializeController, reads its
 * input in posInitialize and answers keys through eventKey.
 */
public class DescontoAcrescimoItemVenda extends BaseDialog {

    /**
     * Parameter key for the line being edited; posInitialize treats an NFCeItem as the NFCe case
     * and casts any other value to ItemPedido.
     */
    public static final String ITEM = "item";
    /**
     * Parameter key for the NFCe that owns the item; it is read only when ITEM holds an NFCeItem,
     * and it is the document recalculated and stored as the open NFCe on confirm.
     */
    public static final String DOC = "doc";

    @FXML
    private AnchorPane body;

    @FXML
    private Label lblProduto;
    @FXML
    private Label lblVrBruto;
    @FXML
    private Label lblVrTotal;

    @FXML
    private Label lblDesconto;
    @FXML
    private Label lblAcrescimo;

    @FXML
    private Label lblVrAcresc;
    @FXML
    private Label lblPercAcresc;
    @FXML
    private Label lblVrDesconto;
    @FXML
    private Label lblPercDesconto;
    @FXML
    private Label lblTotalDesconto;
    @FXML
    private Label lblTotalAcresc;
    @FXML
    private Label lblDescontoPromocao;

    @FXML
    private TouchTextField tfProduto;
    @FXML
    private TouchDoubleField tfVrBruto;
    @FXML
    private TouchDoubleField tfVrTotal;
    @FXML
    private TouchDoubleField tfPercDesconto;
    @FXML
    private TouchDoubleField tfVrDesconto;
    @FXML
    private TouchDoubleField tfPercAcresc;
    @FXML
    private TouchDoubleField tfVrAcresc;
    @FXML
    private TouchDoubleField tfTotalDesconto;
    @FXML
    private TouchDoubleField tfTotalAcresc;
    @FXML
    private TouchDoubleField tfDescontoPromocao;

    @FXML
    private RadioButton rbPercDesconto;
    @FXML
    private RadioButton rbValorDesconto;
    @FXML
    private RadioButton rbPercAcresc;
    @FXML
    private RadioButton rbValorAcresc;

    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;

    /**
     * Each group makes its percent and value radio buttons mutually exclusive, so exactly one
     * entry mode is active for discount and one for surcharge.
     */
    private ToggleGroup toggleDesconto = new ToggleGroup();
    private ToggleGroup toggleAcrescimo = new ToggleGroup();

    private HashMap parametros = new HashMap();

    /**
     * posInitialize sets itemNFCe or itemPedido; when itemNFCe is null the code dereferences
     * itemPedido without a check.
     */
    NFCeItem itemNFCe = null;
    ItemPedido itemPedido = null;
    NFCe nfce;

    @Override
    public void initializeController(ResourceBundle resources) {
        setLabelsTextFields();
        setPropsRadioButtons();
        btnConfirmar.setOnAction(evt -> {
            confirmar();
        });
        btnCancelar.setOnAction(evt -> {
            closeDialog();
        });
        // Enter in an entry field only recalculates the preview; the boolean result is ignored
        // here and is checked again in confirmar.
        tfVrDesconto.setOnKeyPressed(evt -> {
            if (evt.getCode() != null && evt.getCode() == KeyCode.ENTER) {
                aplicarDesconto();
            }
        });
        tfPercDesconto.setOnKeyPressed(evt -> {
            if (evt.getCode() != null && evt.getCode() == KeyCode.ENTER) {
                aplicarDesconto();
            }
        });
        tfVrAcresc.setOnKeyPressed(evt -> {
            if (evt.getCode() != null && evt.getCode() == KeyCode.ENTER) {
                aplicarAcrescimo();
            }
        });
        tfPercAcresc.setOnKeyPressed(evt -> {
            if (evt.getCode() != null && evt.getCode() == KeyCode.ENTER) {
                aplicarAcrescimo();
            }
        });
    }

    /**
     * Links each entry field to its caption label, and makes the read-only fields (product, gross,
     * total, totals, promotional discount) non-editable and skipped by focus traversal.
     */
    private void setLabelsTextFields() {
        tfPercAcresc.setLabel(lblPercAcresc);
        tfPercDesconto.setLabel(lblPercDesconto);
        tfVrAcresc.setLabel(lblVrAcresc);
        tfVrDesconto.setLabel(lblVrDesconto);
        tfDescontoPromocao.setLabel(lblDescontoPromocao);

        tfVrBruto.setEditable(false);
        tfVrTotal.setEditable(false);
        tfProduto.setEditable(false);

        tfTotalAcresc.setEditable(false);
        tfTotalDesconto.setEditable(false);
        tfDescontoPromocao.setEditable(false);

        tfVrBruto.setFocusTraversable(false);
        tfVrTotal.setFocusTraversable(false);
        tfProduto.setFocusTraversable(false);

        tfTotalAcresc.setFocusTraversable(false);
        tfTotalDesconto.setFocusTraversable(false);
        tfDescontoPromocao.setFocusTraversable(false);
    }

    /**
     * F12 confirms and ESCAPE closes. F1/F2 switch the discount between percent and value, and
     * F3/F4 do the same for the surcharge, each moving focus to the newly enabled field.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    confirmar();
                    break;
                case ENTER:
                    // Enter takes two steps: the first press moves focus to the confirm button and
                    // a second press while it is focused confirms.
                    if (btnConfirmar.isFocused()) {
                        confirmar();
                    } else {
                        btnConfirmar.setFocusTraversable(true);
                        btnConfirmar.requestFocus();
                    }
                    break;
                case ESCAPE:
                    closeDialog();
                    break;
                case F1:
                    // F1 acts only when value mode is selected, and F2 only when percent mode is,
                    // so repeating the key does not move focus; F3 and F4 have no such guard.
                    if (rbValorDesconto.isSelected()) {
                        tfPercDesconto.setDisable(false);
                        tfVrDesconto.setDisable(true);
                        tfPercDesconto.requestFocus();
                        tfPercDesconto.selectAll();
                        rbPercDesconto.setSelected(true);
                        rbValorDesconto.setSelected(false);
                    }
                    break;
                case F2:
                    if (rbPercDesconto.isSelected()) {
                        tfVrDesconto.setDisable(false);
                        tfPercDesconto.setDisable(true);
                        tfVrDesconto.requestFocus();
                        tfVrDesconto.selectAll();
                        rbValorDesconto.setSelected(true);
                        rbPercDesconto.setSelected(false);
                    }
                    break;
                case F3:
                    tfPercAcresc.setDisable(false);
                    tfVrAcresc.setDisable(true);
                    tfPercAcresc.requestFocus();
                    tfPercAcresc.selectAll();
                    rbPercAcresc.setSelected(true);
                    rbValorAcresc.setSelected(false);
                    break;
                case F4:
                    tfVrAcresc.setDisable(false);
                    tfPercAcresc.setDisable(true);
                    tfVrAcresc.requestFocus();
                    tfVrAcresc.selectAll();
                    rbValorAcresc.setSelected(true);
                    rbPercAcresc.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Steps run in this order because validation reads the fields that the earlier steps rewrite;
     * any false result returns early and leaves the dialog open with nothing written to the item.
     */
    private void confirmar() {
        calcularValores();
        if (!aplicarDesconto()) return;
        if (!aplicarAcrescimo()) return;
        if (!isValidDescAcresc()) return;
        // A non-null itemNFCe selects the NFCe path; otherwise the order item is updated.
        if (itemNFCe != null) {
            setValoresNFCe();
        } else {
            // On the order path any exception is logged and its message shown, and the dialog
            // stays open.
            try {
                setValoresPedido();
            } catch (Exception e) {
                TLogger.get(e).error(e);
                Alerts.showAlertInfo(e.getMessage());
            }
        }
    }

    /**
     * Recomputes the field that is not being typed from the one that is, using the gross value
     * taken from the item rather than from the screen. Example: gross 50.00 in percent mode with
     * 10 gives a value of 5.00; in value mode, 5.00 gives 5 / 50 * 100 = 10.
     */
    private void calcularValores() {
        Double valorTotalBruto = 0D;
        if (itemNFCe != null) {
            valorTotalBruto = itemNFCe.getValorTotalBruto();
        } else {
            valorTotalBruto = itemPedido.getValorTotalBruto();
        }

        if (rbPercDesconto.isSelected()) {
            tfVrDesconto.setDouble(valorTotalBruto * tfPercDesconto.getDouble() / 100);
        } else {
            tfPercDesconto.setDouble(tfVrDesconto.getDouble() / (valorTotalBruto) * 100);
        }

        if (rbPercAcresc.isSelected()) {
            tfVrAcresc.setDouble(valorTotalBruto * tfPercAcresc.getDouble() / 100);
        } else {
            tfPercAcresc.setDouble(tfVrAcresc.getDouble() / (valorTotalBruto) * 100);
        }
    }

    /**
     * Runs after the discount and surcharge fields are synchronized. A discount above 99 percent
     * is refused (99.5 fails, 99 passes). A positive surcharge or discount must be within the
     * user's limit or be authorized. A discount is also refused on an NFCe item whose stored type
     * is the general discount type while the PermitirDescSobDesc option is 0.
     */
    private boolean isValidDescAcresc(){
        Double percAcrescimo = tfPercAcresc.getDouble();
        Double percDesconto = tfPercDesconto.getDouble();

        if(percDesconto > 99.0){
            Alerts.showAlertInfo("Desconto acima de 99%.");
            return false;
        }

        if(percAcrescimo > 0.0){
            boolean res = verificaPermissaoAcrescimo(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_ACRESCIMO_ITEM, percAcrescimo);
            if(!res){
                Alerts.showAlertInfo("Percentual Acréscimo é maior que o permitido para o seu grupo de usuários.");
                return false;
            }
        }

        if(percDesconto > 0.0){
            // getTipoDesconto here is the value stored on the item by an earlier confirm;
            // setValoresNFCe rewrites it only after this validation passes.
            if(itemNFCe != null && ToolMethods.isEquals(itemNFCe.getTipoDesconto(), EnumConstNFCeTipoDesconto.DESCONTO_ACRESCIMO_GERAL.getValue()) &&
                    ToolMethods.isEquals(StaticObjects.getOpcoes().getPermitirDescSobDesc(), (short) 0)){
                Alerts.showAlertError("Não é permitido conceder desconto sobre desconto!");
                return false;
            }

            boolean res = verificaPermissaoDesc(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_DESCONTO_ITEM, percDesconto);
            if(!res){
                Alerts.showAlertInfo("Percentual Desconto é maior que o permitido para o seu grupo de usuários.");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true at once when the logged-in user's own limit covers the percent. Otherwise it
     * opens the authorization login with the operation type and percent, and treats a null user
     * from that controller as a refusal. On refusal the error alert shown here is followed by the
     * caller's own message.
     */
    protected boolean verificaPermissaoAcrescimo(EnumConstNFCeTipoAutenticacao tipoAutenticacao, Double percAcrescimo) {
        boolean res = UtilPermissaoUsuario.isPermitidoAcrescimo(StaticObjects.getUsuario(), percAcrescimo);
        if (res) {
            return true;
        }

        HashMap params = new HashMap();
        params.put("tipo_autenticacao", tipoAutenticacao);
        params.put("percentual", percAcrescimo);
        LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, params);
        if (loginController.getUsuario() == null) {
            Alerts.showAlertError("Você não possui autorização para realizar essa operação");
            return false;
        }

        // The authorization is recorded only when an NFCe is open; in the order flow with no open
        // NFCe no log entry is created.
        if (StaticObjects.getNfceAberta() != null) {
            UtilPermissaoUsuario.createAndAddLogNotExists(loginController.getUsuario(), tipoAutenticacao, StaticObjects.getNfceAberta(), null);
        }
        return true;
    }

    /**
     * Same flow as verificaPermissaoAcrescimo, but checks the user's discount limit and records
     * the discount authorization type.
     */
    protected boolean verificaPermissaoDesc(EnumConstNFCeTipoAutenticacao tipoAutenticacao, Double percDesconto) {
        boolean res = UtilPermissaoUsuario.isPermitidoDesconto(StaticObjects.getUsuario(), percDesconto);
        if (res) return true;

        HashMap params = new HashMap();
        params.put("tipo_autenticacao", tipoAutenticacao);
        params.put("percentual", percDesconto);
        LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, params);
        if (loginController.getUsuario() == null) {
            Alerts.showAlertError("Você não possui autorização para realizar essa operação");
            return false;
        }

        if (StaticObjects.getNfceAberta() != null) {
            UtilPermissaoUsuario.createAndAddLogNotExists(loginController.getUsuario(), tipoAutenticacao, StaticObjects.getNfceAberta(), null);
        }
        return true;
    }

    /**
     * Copies the mode codes, percents and values onto the order item. It sets the discount flag to
     * 1 when either the discount percent or the discount value is positive, and sets the surcharge
     * flag to 1 only when the surcharge value is positive. It then recalculates the order held as
     * open in StaticObjects and closes the dialog.
     */
    private void setValoresPedido() throws Exception {
        itemPedido.setTipoDesconto(getTipoDesconto());
        itemPedido.setPercDesconto(tfPercDesconto.getDouble());
        itemPedido.setValorDesconto(tfVrDesconto.getDouble());
        if(tfPercDesconto.getDouble() > 0d || tfVrDesconto.getDouble() > 0d) {
            itemPedido.setDescontoItem((short) 1);
        } else {
            itemPedido.setDescontoItem((short) 0);
        }

        itemPedido.setTipoDespAcessoria(getTipoAcrescimo());
        itemPedido.setPercDespesaAcessoria(tfPercAcresc.getDouble());
        itemPedido.setValorDespesaAcessoria(tfVrAcresc.getDouble());

        if(tfPercAcresc.getDouble() != null && tfVrAcresc.getDouble() > 0) {
            itemPedido.setDespAcessItem((short) 1);
        } else {
            itemPedido.setDespAcessItem((short) 0);
        }

        UtilPedidoCalculos.calcularValores(StaticObjects.getPedidoAberto());
        closeDialog();
    }

    private void setValoresNFCe() {
        // These informed values become the item's own discount and surcharge, separate from the
        // promotional discount shown on screen.
        itemNFCe.setValorDescontoInf(tfVrDesconto.getDouble());
        itemNFCe.setValorDespesasAcessoriasInf(tfVrAcresc.getDouble());

        itemNFCe.setPercentualDescontoInf(tfPercDesconto.getDouble());
        itemNFCe.setPercentualDespAcessInf(tfPercAcresc.getDouble());
        itemNFCe.setPercValorDesconto(getTipoDesconto());
        itemNFCe.setPercValorDespAcess(getTipoAcrescimo());

        // Mode codes follow getTipoDesconto/getTipoAcrescimo: 0 means the percent was typed and 1
        // means the value was typed.
        if (rbPercDesconto.isSelected()) {
            itemNFCe.setPercValorDesconto((short) 0);
        } else {
            itemNFCe.setPercValorDesconto((short) 1); // VALOR
        }
        if (rbPercAcresc.isSelected()) {
            itemNFCe.setPercValorDespAcess((short) 0);
        } else {
            itemNFCe.setPercValorDespAcess((short) 1);
        }

        // Any positive discount or surcharge marks the item as item-level; clearing all four
        // returns it to the general type, which isValidDescAcresc checks on the next edit.
        if (tfVrDesconto.getDouble() > 0.0d || tfVrAcresc.getDouble() > 0.0 ||
                tfPercDesconto.getDouble() > 0.0d || tfPercAcresc.getDouble() > 0.0) {
            itemNFCe.setTipoDesconto(EnumConstNFCeTipoDesconto.DESCONTO_ACRESCIMO_ITEM.getValue());
        } else {
            itemNFCe.setTipoDesconto(EnumConstNFCeTipoDesconto.DESCONTO_ACRESCIMO_GERAL.getValue());
        }

        // The item fields above are already set when this runs. If a tax calculation fails, the
        // error is logged and shown, the dialog stays open and the open NFCe is not reassigned.
        try {
            UtilNFCeCalculos.calcularValores(nfce);
            StaticObjects.setNfceAberta(nfce);
            closeDialog();
        } catch (ExceptionImpostoPisCofins | ExceptionImpostoIcms | ExceptionImpostoIPI | ExceptionImpostoCbsIbs e) {
            TLogger.get(e).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    /**
     * No Alt/Control shortcuts are handled in this dialog.
     */
    @Override
    public void eventAltControl(KeyEvent evt) {
    }


    @Override
    public void requestFocusOnOpen() {
        tfVrDesconto.requestFocus();
        tfVrDesconto.selectAll();
    }

    /**
     * Sets value mode as the default for both discount and surcharge and disables the percent
     * fields; currentToScreen can later switch to percent mode from the stored data. Each radio
     * action enables its own field, disables its partner and selects the text for overwriting.
     */
    private void setPropsRadioButtons() {
        rbValorDesconto.setSelected(true);
        tfPercDesconto.setDisable(true);
        rbValorAcresc.setSelected(true);
        tfPercAcresc.setDisable(true);
        rbPercAcresc.setToggleGroup(toggleAcrescimo);
        rbValorAcresc.setToggleGroup(toggleAcrescimo);
        rbPercDesconto.setToggleGroup(toggleDesconto);
        rbValorDesconto.setToggleGroup(toggleDesconto);

        rbValorAcresc.setOnAction(evt -> {
            tfVrAcresc.setDisable(false);
            tfPercAcresc.setDisable(true);
            tfVrAcresc.selectAll();
        });
        rbPercAcresc.setOnAction(evt -> {
            tfPercAcresc.setDisable(false);
            tfVrAcresc.setDisable(true);
            tfPercAcresc.selectAll();
        });
        rbValorDesconto.setOnAction(evt -> {
            tfVrDesconto.setDisable(false);
            tfPercDesconto.setDisable(true);
            tfVrDesconto.selectAll();
        });
        rbPercDesconto.setOnAction(evt -> {
            tfPercDesconto.setDisable(false);
            tfVrDesconto.setDisable(true);
            tfPercDesconto.selectAll();
        });
    }

    @Override
    public void posInitialize() {
        Object item = getParams().get(DescontoAcrescimoItemVenda.ITEM);
        Object doc = getParams().get(DescontoAcrescimoItemVenda.DOC);
        if (item instanceof NFCeItem) {
            this.itemNFCe = (NFCeItem) item;
            this.nfce = (NFCe) doc;
        } else {
            this.itemPedido = (ItemPedido) item;
        }
        currentToScreen();
    }

    /**
     * Loads the screen from whichever item is set. A stored percent that is nonzero selects
     * percent mode; a null or zero percent selects value mode. For example, an item with 10
     * percent and 5.00 reopens in percent mode, and an item with no discount reopens in value
     * mode.
     */
    private void currentToScreen() {
        String produto = itemNFCe != null ? itemNFCe.getProduto().getNome() : itemPedido.getProduto().getNome();
        Double vrBruto = itemNFCe != null ? itemNFCe.getValorTotalBruto() : itemPedido.getValorTotalBruto();
        Double vrTotal = itemNFCe != null ? itemNFCe.getValorTotal() : itemPedido.getValorTotal();
        Double vrDesconto = itemNFCe != null ? itemNFCe.getValorDescontoInf() : itemPedido.getValorDesconto();
        Double percDesconto = itemNFCe != null ? itemNFCe.getPercentualDescontoInf() : itemPedido.getPercDesconto();
        Double vrAcrescimo = itemNFCe != null ? itemNFCe.getValorDespesasAcessoriasInf() : itemPedido.getValorDespesaAcessoria();
        Double percAcrescimo = itemNFCe != null ? itemNFCe.getPercentualDespAcessInf() : itemPedido.getPercDespesaAcessoria();
        Double vrDescontoPromo = itemNFCe != null ? itemNFCe.getValorDescontoPromocional() : itemPedido.getValorDescontoPromocional();

        tfProduto.setText(produto);
        tfVrBruto.setDouble(vrBruto);
        tfVrTotal.setDouble(vrTotal);
        tfDescontoPromocao.setDouble(vrDescontoPromo);

        tfPercDesconto.setDouble(percDesconto);
        tfVrDesconto.setDouble(vrDesconto);
        if (percDesconto == null || percDesconto == 0) {
            rbValorDesconto.setSelected(true);
            tfVrDesconto.setDisable(false);
            rbPercDesconto.setSelected(false);
            tfPercDesconto.setDisable(true);
        } else {
            rbPercDesconto.setSelected(true);
            tfPercDesconto.setDisable(false);
            rbValorDesconto.setSelected(false);
            tfVrDesconto.setDisable(true);
        }

        tfPercAcresc.setDouble(percAcrescimo);
        tfVrAcresc.setDouble(vrAcrescimo);
        if (percAcrescimo == null || percAcrescimo == 0) {
            rbValorAcresc.setSelected(true);
            tfVrAcresc.setDisable(false);
            rbPercAcresc.setSelected(false);
            tfPercAcresc.setDisable(true);
        } else {
            rbPercAcresc.setSelected(true);
            tfPercAcresc.setDisable(false);
            rbValorAcresc.setSelected(false);
            tfVrAcresc.setDisable(true);
        }
        tfVrDesconto.requestFocus();
        tfVrDesconto.selectAll();
    }

    /**
     * Passes the number from whichever field is active together with its mode code; the other
     * field is derived from it.
     */
    private Boolean aplicarDesconto() {
        Short tipoDesconto = getTipoDesconto();
        if (rbPercDesconto.isSelected()) {
            return calcularValoresDesconto(tipoDesconto, tfPercDesconto.getDouble());
        } else {
            return calcularValoresDesconto(tipoDesconto, tfVrDesconto.getDouble());
        }
    }

    private Boolean aplicarAcrescimo() {
        Short tipoAcresc = getTipoAcrescimo();
        if (rbPercAcresc.isSelected()) {
            return calcularValoresAcrescimo(tipoAcresc, tfPercAcresc.getDouble());
        } else {
            return calcularValoresAcrescimo(tipoAcresc, tfVrAcresc.getDouble());
        }
    }

    /**
     * In percent mode (code 0) it acts only when the percent is at most 100; the value is rounded
     * to 2 places, so 10 percent of 19.90 gives 1.99. In value mode (code 1) it acts only when the
     * value is below the gross, with the percent rounded to 4 places, so 3.00 on 12.00 gives 25.
     * Input outside these ranges leaves the fields unchanged and still returns true, and
     * isValidDescAcresc catches percents above 99. The gross is read from the screen field, which
     * currentToScreen filled from the item.
     */
    private Boolean calcularValoresDesconto(Short percentualValor, Double valorPercentual) {
        if (percentualValor == 0) {
            if (valorPercentual <= 100.0d) {
                Double valorDesconto = ToolFormatter.arrredondarNumero(((valorPercentual / (100.0d) * tfVrBruto.getDouble())), 2);
                // Limits the discount to the item's minimum price when the option forbids going below the table
                if (itemPedido != null && ToolMethods.isEquals(StaticObjects.getOpcoes().getNaoPermitirDescontoAcimaTabela(), (short) 1)) {
                    Double percMin = ToolFormatter.arrredondarNumero((100D - (itemPedido.getValorMinimo() * 100D / itemPedido.getValorUnitario())), 4);
                    if (valorPercentual > percMin) {
                        Alerts.showAlertError("" +
                                "O percentual de desconto informado (" +
                                ToolFormatter.formataNumero(valorPercentual, 2) +
                                ") é maior que o percentual disponível para este item (" +
                                ToolFormatter.formataNumero(percMin, 2) + ")");
                        tfVrDesconto.setDouble(0.0D);
                        tfPercDesconto.setDouble(0.0D);
                        return false;
                    }
                }
                tfVrDesconto.setDouble(valorDesconto);
                tfPercDesconto.setDouble(valorPercentual);
                // The total always adds the current surcharge field and subtracts the current
                // discount field, so it also reflects the entry of the other kind.
                tfVrTotal.setDouble(tfVrBruto.getDouble() + tfVrAcresc.getDouble() - tfVrDesconto.getDouble());
                tfTotalDesconto.setDouble(valorDesconto);
            }

        } else if (percentualValor == 1) {
            // A discount equal to or above the gross is not applied; the fields keep their last
            // values.
            if (valorPercentual < tfVrBruto.getDouble()) {
                Double percDescontoCalc = 0.0d;
                if (valorPercentual > 0) {
                    percDescontoCalc = ToolFormatter.arrredondarNumero((valorPercentual / tfVrBruto.getDouble() * 100), 4);
                } else {
                    percDescontoCalc = 0.0;
                }
                if (itemPedido != null && ToolMethods.isEquals(StaticObjects.getOpcoes().getNaoPermitirDescontoAcimaTabela(), (short) 1)) {
                    Double percMin = ToolFormatter.arrredondarNumero((100D - (itemPedido.getValorMinimo() * 100D / itemPedido.getValorUnitario())), 4);
                    if (percDescontoCalc > percMin) {
                        Alerts.showAlertError("" +
                                "O percentual de desconto informado (" +
                                ToolFormatter.formataNumero(percDescontoCalc, 2) +
                                ") é maior que o percentual disponível para este item (" +
                                ToolFormatter.formataNumero(percMin, 2) + ")");
                        tfVrDesconto.setDouble(0.0D);
                        tfPercDesconto.setDouble(0.0D);
                        return false;
                    }
                }
                tfVrDesconto.setDouble(valorPercentual);
                tfPercDesconto.setDouble(percDescontoCalc);
                tfVrTotal.setDouble(tfVrBruto.getDouble() + tfVrAcresc.getDouble() - tfVrDesconto.getDouble());
                tfTotalDesconto.setDouble(tfVrDesconto.getDouble());
            }
        }
        return true;
    }

    /**
     * Applies the same conversions as the discount without limits or minimum-price checks. For
     * example, 5 percent of 40.00 gives 2.00, and a value of 3.00 on 40.00 gives 7.5 percent. It
     * always returns true.
     */
    private Boolean calcularValoresAcrescimo(Short percentualValor, Double valorPercentual) {
        if (percentualValor == 0) {
            Double valorAcrescimo = ToolFormatter.arrredondarNumero(((valorPercentual / (100.0d)) * tfVrBruto.getDouble()), 2);
            tfVrAcresc.setDouble(valorAcrescimo);
            tfPercAcresc.setDouble(valorPercentual);
            tfVrTotal.setDouble(tfVrBruto.getDouble() + tfVrAcresc.getDouble() - tfVrDesconto.getDouble());
            tfTotalAcresc.setDouble(valorAcrescimo);
        } else if (percentualValor == 1) {
            Double percDescontoCalc = 0.0d;
            if (valorPercentual > 0) {
                percDescontoCalc = ToolFormatter.arrredondarNumero((valorPercentual / tfVrBruto.getDouble() * 100), 4);
            } else {
                percDescontoCalc = 0.0;
            }
            tfVrAcresc.setDouble(valorPercentual);
            tfPercAcresc.setDouble(percDescontoCalc);
            tfVrTotal.setDouble(tfVrBruto.getDouble() + tfVrAcresc.getDouble() - tfVrDesconto.getDouble());
            tfTotalAcresc.setDouble(tfVrAcresc.getDouble());
        }
        return true;
    }

    /**
     * 0 for percent mode and 1 for value mode; these codes are stored on the item and used by the
     * calculation methods.
     */
    private Short getTipoDesconto() {
        return rbPercDesconto.isSelected() ? (short) 0 : (short) 1;
    }

    /**
     * Same coding as getTipoDesconto, applied to the surcharge radio buttons.
     */
    private Short getTipoAcrescimo() {
        return rbPercAcresc.isSelected() ? (short) 0 : (short) 1;
    }

}
