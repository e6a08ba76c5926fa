/*
 * Base JavaFX controller for a payment screen: it wires the default buttons, the keyboard
 * shortcuts and four preferred payment-type buttons, and guards discount and surcharge entry,
 * while subclasses supply the payment bookkeeping through abstract hooks. initializeController
 * runs the setup in a fixed order and calls the subclass initialize() after the default actions
 * and preferred buttons exist. Discount and surcharge follow one path: a button stores the type (0
 * percent, 1 money) and unlocks the field. When the unlocked field loses focus, the value is
 * checked against permissions and passed to the abstract apply method, and the field is locked
 * again.
 */
package com.fenrevio.touchnfce.controller.formapagamento;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoDesconto;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.components.TouchButton;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.listener.FocusListener;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeOpcoesGrupoDesc;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceTipoPagamentoNFe;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;

import java.util.HashMap;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.TextAlignment;

public abstract class GrupoFormaPagamento extends BaseController {

    @FXML protected Label lblTotalItens;
    @FXML protected Label vlrRecebido;
    @FXML protected Label totalCompra;
    @FXML protected Label troco;
    @FXML protected Label lblAcrescimo;

    @FXML protected Label lblOpPagamento;
    @FXML protected Label lblOpPag1;
    @FXML protected Label lblOpPag2;
    @FXML protected Label lblOpPag3;
    @FXML protected Label lblOpPag4;

    @FXML protected Label lblDesconto;
    @FXML protected Label lblFormaPag;

    @FXML protected TouchButton acrescimoPor;
    @FXML protected TouchButton acrescimoReais;

    @FXML
    protected TouchButton descontoPor;
    @FXML
    protected TouchButton descontoReais;

    @FXML protected TouchButton btnFocusOpPagamento;
    @FXML protected TouchButton finalizar;
    @FXML protected TouchButton voltar;
    @FXML protected TouchButton btnPreferenciaTP1;
    @FXML protected TouchButton btnPreferenciaTP2;
    @FXML protected TouchButton btnPreferenciaTP3;
    @FXML protected TouchButton btnPreferenciaTP4;
    @FXML protected TouchButton btnPagamentos;
    @FXML protected TouchButton enviaNFeEmail;
    @FXML protected TouchButton btnCondicoesPagamento;

    @FXML protected TouchDoubleField tfTotalItens;
    @FXML protected TouchDoubleField tfVlrRecebido;
    @FXML protected TouchDoubleField tfTotalCompra;
    @FXML protected TouchDoubleField tfTroco;
    @FXML protected TouchDoubleField tfAcrescimo;
    @FXML protected TouchDoubleField tfDesconto;

    @FXML protected AutoCompleteTextField txtOperacaoPagamento;

    @FXML
    protected TableView tableFormasPag;

    /**
     * Holds 0 for a percent discount or 1 for a money amount, set by the descontoPor/descontoReais
     * buttons; only 1 makes verificaPermissaoDesconto convert the typed value into a percentage.
     */
    private Short tipoDesconto;
    private Short tipoAcrescimo;

    public static boolean pagamentoEmAndamento = false;

    public NFCeOpcoesGrupoDesc grupo = null;

    /**
     * Order matters here: the table is configured first, default actions and preferred buttons are
     * set before the subclass initialize() hook, so the subclass can rely on them being ready.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        setPropertiesTablePagamentos();
        lblOpPagamento.setText("Selecione uma forma de pagamento!");

        // Both fields start locked; their focus-lost listeners act only while editable, so a
        // locked field can be entered and left without applying anything.
        tfDesconto.setEditable(false);
        tfAcrescimo.setEditable(false);

        setActionButttonsPadrao();
        intializeWidgets();
        setTipoPagamentoButton();
        initialize();

        setPropertiesWidgets();

        txtOperacaoPagamento.setLabel(lblOpPagamento);
        tfAcrescimo.setLabel(lblAcrescimo);
        tfDesconto.setLabel(lblDesconto);

    }

    private void setPropertiesWidgets() {

        tfTotalCompra.setFocusTraversable(false);
        tfTotalItens.setFocusTraversable(false);
        tfTroco.setFocusTraversable(false);
        tfVlrRecebido.setFocusTraversable(false);
        tableFormasPag.setFocusTraversable(false);

        txtOperacaoPagamento.setLabel(lblOpPagamento);
        tfDesconto.setLabel(lblDesconto);
        tfAcrescimo.setLabel(lblAcrescimo);

    }

    /**
     * Picks one CSS class per payment code: credit, debit and cheque get their own style and every
     * other code, Pix included, falls through to the money style.
     */
    private void verificaTpPagPrincipais(TouchButton btnPreferencia) {
        if (((TipoPagamentoNFe) btnPreferencia.getUserData()).getCodigo().equals(EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo())) {
            btnPreferencia.getStyleClass().add("menu-button-circle-credit");
        } else if (((TipoPagamentoNFe) btnPreferencia.getUserData()).getCodigo().equals(EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo())) {
            btnPreferencia.getStyleClass().add("menu-button-circle-debit");
        } else if (((TipoPagamentoNFe) btnPreferencia.getUserData()).getCodigo().equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo())) {
            btnPreferencia.getStyleClass().add("menu-button-circle-cheque");
        } else {
            btnPreferencia.getStyleClass().add("menu-button-circle-money");
        }

    }


    /**
     * Each preferred button carries a TipoPagamentoNFe in its user data: the one configured in the
     * shared options or, when that slot is null, a default looked up by code (cash, credit card,
     * debit card, cheque for slots 1 to 4). Style and label are derived from that stored object
     * afterwards.
     */
    private void setTipoPagamentoButton() {
        ServiceTipoPagamentoNFe serviceTpPag = Main.getBean(ServiceTipoPagamentoNFe.class);
        if (StaticObjects.getOpcoes().getPreferencial1() == null) {
            btnPreferenciaTP1.setUserData(serviceTpPag.findByCodigo(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo()));
        } else {
            btnPreferenciaTP1.setUserData(StaticObjects.getOpcoes().getPreferencial1());
        }
        if (StaticObjects.getOpcoes().getPreferencial2() == null) {
            btnPreferenciaTP2.setUserData(serviceTpPag.findByCodigo(EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo()));
        } else {
            btnPreferenciaTP2.setUserData(StaticObjects.getOpcoes().getPreferencial2());
        }
        if (StaticObjects.getOpcoes().getPreferencial3() == null) {
            btnPreferenciaTP3.setUserData(serviceTpPag.findByCodigo(EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo()));
        } else {
            btnPreferenciaTP3.setUserData(StaticObjects.getOpcoes().getPreferencial3());
        }
        if (StaticObjects.getOpcoes().getPreferencial4() == null) {
            btnPreferenciaTP4.setUserData(serviceTpPag.findByCodigo(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo()));
        } else {
            btnPreferenciaTP4.setUserData(StaticObjects.getOpcoes().getPreferencial4());
        }
        verificaTpPagPrincipais(btnPreferenciaTP1);
        verificaTpPagPrincipais(btnPreferenciaTP2);
        verificaTpPagPrincipais(btnPreferenciaTP3);
        verificaTpPagPrincipais(btnPreferenciaTP4);

        // Labels show the short text for the stored payment code, e.g. code "03" gives "Cart.
        // Cred.".
        lblOpPag1.setText(getDescricaoPagamentoNFCe(((TipoPagamentoNFe) btnPreferenciaTP1.getUserData()).getCodigo()));
        lblOpPag2.setText(getDescricaoPagamentoNFCe(((TipoPagamentoNFe) btnPreferenciaTP2.getUserData()).getCodigo()));
        lblOpPag3.setText(getDescricaoPagamentoNFCe(((TipoPagamentoNFe) btnPreferenciaTP3.getUserData()).getCodigo()));
        lblOpPag4.setText(getDescricaoPagamentoNFCe(((TipoPagamentoNFe) btnPreferenciaTP4.getUserData()).getCodigo()));
    }

    /**
     * The subclass voltar() runs before the base navigation, so its cleanup happens while this
     * screen is still current.
     */
    @Override
    public void goBack() {
        voltar();
        super.goBack();
    }

    @Override
    protected void requestFocusOnOpen() {
        txtOperacaoPagamento.requestFocus();

    }

    /**
     * Lets each subclass set up the payments table; it is called first in initializeController.
     */
    public abstract void setPropertiesTablePagamentos();

    public abstract void initialize();

    public abstract void voltar();

    /**
     * Receives the stored tipoDesconto (0 percent, 1 money) once permission has been checked.
     */
    public abstract void aplicaDesconto(Short tipoDesc);

    public abstract void aplicaAcrescimo(Short tipoDesc);

    public abstract void enviaDocumentoFiscalEmail();

    public abstract void fecharDocumentoFiscal();

    public abstract void removePagamento();

    public abstract void eventKeyAux(KeyEvent evt);

    public abstract void removeDescontoAcrescimoNFCe();

    /**
     * Summary fields stay read-only for the whole screen; only the discount and surcharge fields
     * are ever unlocked.
     */
    private void intializeWidgets() {
        lblOpPagamento.setAlignment(Pos.CENTER);
        lblOpPagamento.setTextAlignment(TextAlignment.CENTER);

        btnPreferenciaTP2.setScreenStyled(true);
        btnPreferenciaTP3.setScreenStyled(true);
        btnPreferenciaTP4.setScreenStyled(true);
        btnPreferenciaTP1.setScreenStyled(true);

        tfTroco.setEditable(false);
        tfTotalCompra.setEditable(false);
        tfTotalItens.setEditable(false);
        tfVlrRecebido.setEditable(false);
    }

    @Override
    public void eventKey(KeyEvent evt) {
        defaultTrataEventos(evt);
    }

    /**
     * Shortcuts: F5 clears discount/surcharge, F12 closes the fiscal document, F6 jumps to the
     * last payment row, F7 emails only when the layout has that button, Delete removes a payment
     * only while the table has focus, Escape goes back.
     */
    private void defaultTrataEventos(KeyEvent evt) {
        switch (evt.getCode()) {
            case F5:
                removeDescontoAcrescimoNFCe();
                break;
            case F12:
                fecharDocumentoFiscal();
                break;
            case F6:
                tableFormasPag.requestFocus();
                tableFormasPag.getSelectionModel().selectLast();
                break;
            case F7:
                if (enviaNFeEmail != null) {
                    enviaDocumentoFiscalEmail();
                }
                break;
            case DELETE:
                if (tableFormasPag.isFocused()) {
                    verificaRemocaoPagamento();
                }
                break;
            case ESCAPE:
                goBack();
                break;

            // Moving focus from the discount or surcharge field to the table fires that field's
            // focus-lost listener, which is how Enter commits the typed value.
            case ENTER:
                if (tfAcrescimo.isFocused()) {
                    tableFormasPag.requestFocus();
                } else if (tfDesconto.isFocused()) {
                    tableFormasPag.requestFocus();
                }
                break;
        }
        // Runs after the switch for every key, handled or not, so subclasses see each event too.
        eventKeyAux(evt);

    }

    /**
     * After removal the table is refreshed so the row disappears at once, focus returns to the
     * operation field and the selection is cleared.
     */
    private void verificaRemocaoPagamento() {
        Optional<ButtonType> type = Alerts.showQuestion("Deseja remover este pagamento?");
        if (type.get() == ButtonType.OK) {
            removePagamento();
            tableFormasPag.refresh();
            txtOperacaoPagamento.requestFocus();
            tableFormasPag.getSelectionModel().select(null);
        }
    }

    /**
     * NFC-e variant: when the options forbid discount on discount and an NFC-e is open, one active
     * item (status 1) with an item-level discount is enough to refuse a general discount.
     * Otherwise the field is unlocked and focused so the value can be typed.
     */
    protected void verificaAplicacaoDesconto() {
        if (!isPagamentoFinalizado(true)) {
            return;
        }
        // With no open NFC-e the item scan is skipped and the discount is allowed.
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getPermitirDescSobDesc(), (short) 0) && StaticObjects.getNfceAberta() != null) {
            boolean descontoItem = false;
            for (NFCeItem i : StaticObjects.getNfceAberta().getItens()) {
                if (ToolMethods.isEquals(i.getStatus(), (short) 1) && ToolMethods.isEquals(i.getTipoDesconto(), EnumConstNFCeTipoDesconto.DESCONTO_ACRESCIMO_ITEM.getValue())) {
                    descontoItem = true;
                    break;
                }
            }
            if (descontoItem) {
                Alerts.showAlertError("Não é permitido conceder desconto sobre desconto!");
                return;
            }
        }
        tfDesconto.setEditable(true);
        tfDesconto.requestFocus();
    }

    /**
     * Order variant of the check above: any order item whose descontoItem flag is 1 blocks the
     * general discount when discount on discount is disabled.
     */
    protected void verificaAplicacaoDescontoPedido() {
        if (!isPagamentoFinalizado(true)) {
            return;
        }
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getPermitirDescSobDesc(), (short) 0) && StaticObjects.getPedidoAberto() != null) {
            boolean descontoItem = false;
            for (ItemPedido i : StaticObjects.getPedidoAberto().getItemPedido()) {
                if (ToolMethods.isEquals(i.getDescontoItem(), (short) 1)) {
                    descontoItem = true;
                    break;
                }
            }
            if (descontoItem) {
                Alerts.showAlertError("Não é permitido conceder desconto sobre desconto!");
                return;
            }
        }
        tfDesconto.setEditable(true);
        tfDesconto.requestFocus();
    }

    /**
     * A money discount is turned into a percentage of the items total, rounded to 4 places, e.g.
     * 15 off a total of 60 gives 25.0. Values of 100% or more are refused and the field reset to
     * 0; a positive amount on a zero total divides to Infinity and is refused the same way.
     * Without the user's own permission an authorization dialog asks for another login.
     */
    protected void verificaPermissaoDesconto() {
        Double percDesc = tfDesconto.getDouble();
        if (ToolMethods.isEquals(tipoDesconto, (short) 1)) {
            percDesc = ToolFormatter.arrredondarNumero((tfDesconto.getDouble() / tfTotalItens.getDouble()) * 100d, 4);
        }
        if (percDesc >= 100d) {
            Alerts.showAlertError("Percentual de desconto não pode ser maior que 100%.");
            tfDesconto.setDouble(0d);
            tfDesconto.requestFocus();
            return;
        }
        boolean res = UtilPermissaoUsuario.isPermitidoDesconto(StaticObjects.getUsuario(), percDesc);
        if (!res) {
            HashMap h = new HashMap();
            h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_DESCONTO_GERAL);
            h.put("percentual", percDesc);
            // The dialog receives the authorization type and the computed percentage; a null user
            // afterwards means authorization was not granted.
            LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
            if (loginController.getUsuario() == null) {
                Alerts.showAlertError("Você não possui autorização para realizar essa operação");
                tfDesconto.setDouble(0d);
                tfDesconto.requestFocus();
                return;
            }
            // The authorizing user is logged against the open NFC-e only; for an order nothing is
            // logged here.
            if (StaticObjects.getNfceAberta() != null) {
                UtilPermissaoUsuario.createAndAddLogNotExists(loginController.getUsuario(), EnumConstNFCeTipoAutenticacao.AUTENTICACAO_DESCONTO_GERAL, StaticObjects.getNfceAberta(), null);
            }
        }
        aplicaDesconto();
    }


    /**
     * Surcharge goes straight to the apply step; no permission or 100% limit is checked as it is
     * for discounts.
     */
    protected void verificaPermissaoAcrescimo() {
        Double percAcresc = tfAcrescimo.getDouble();
        if (ToolMethods.isEquals(tipoAcrescimo, (short) 1)) {
            percAcresc = ToolFormatter.arrredondarNumero((tfAcrescimo.getDouble() / tfTotalItens.getDouble()) * 100d, 4);
        }
        aplicaAcrescimo();
    }

    /**
     * Surcharge is gated only by isPagamentoFinalizado, with no item scan like the discount
     * checks.
     */
    protected void verificaAplicacaoAcrescimo() {
        if (!isPagamentoFinalizado(true)) {
            return;
        }
        tfAcrescimo.setEditable(true);
        tfAcrescimo.requestFocus();
    }

    /**
     * Every caller in this class passes true and stops when the result is false, so false blocks
     * discount and surcharge entry.
     */
    protected abstract boolean isPagamentoFinalizado(boolean alerta);

    /**
     * Only reached from the discount focus-lost listener. Relocking the field after applying stops
     * a later focus loss from applying the same value twice.
     */
    private void aplicaDesconto() {
        aplicaDesconto(getTipoDesconto());
        txtOperacaoPagamento.requestFocus();
        tfDesconto.setEditable(false);
    }


    /**
     * Same pattern as the discount path: apply with the stored type, move focus away, relock.
     */
    private void aplicaAcrescimo() {
        aplicaAcrescimo(getTipoAcrescimo());
        txtOperacaoPagamento.requestFocus();
        tfAcrescimo.setEditable(false);
    }

    /**
     * Each discount or surcharge button stores its type before the check, so the label and later
     * conversion match the button pressed: "Por" buttons store 0, "Reais" buttons 1.
     */
    private void setActionButttonsPadrao() {
        finalizar.setOnAction(event -> fecharDocumentoFiscal());
        btnFocusOpPagamento.setOnAction(event -> removeDescontoAcrescimoNFCe());
        voltar.setOnAction(event -> goBack());
        btnPagamentos.setOnAction(event -> {
            tableFormasPag.requestFocus();
            tableFormasPag.getSelectionModel().selectFirst();
        });
        descontoPor.setOnAction(event -> {
            setTipoDesconto((short) 0);
            verificaAplicacaoDesconto();
        });
        descontoReais.setOnAction(event -> {
            setTipoDesconto((short) 1);
            verificaAplicacaoDesconto();
        });
        acrescimoPor.setOnAction(event -> {
            setTipoAcrescimo((short) 0);
            verificaAplicacaoAcrescimo();
        });
        acrescimoReais.setOnAction(event -> {
            setTipoAcrescimo((short) 1);
            verificaAplicacaoAcrescimo();
        });
        voltar.setOnAction(event -> goBack());
        // The email button is optional in the layout, so its action is wired only when it was
        // injected.
        if (enviaNFeEmail != null) {
            enviaNFeEmail.setOnAction(event -> enviaDocumentoFiscalEmail());
        }
        // The focus-gained callbacks do nothing; only leaving an unlocked field triggers the
        // permission check and apply.
        tfDesconto.addFocusListener(new FocusListener() {
            @Override
            public void onFocusGained() {
            }

            @Override
            public void onFocusLost() {
                if (tfDesconto.isEditable()) {
                    verificaPermissaoDesconto();
                }
            }

        });
        tfAcrescimo.addFocusListener(new FocusListener() {
            @Override
            public void onFocusGained() {
            }

            @Override
            public void onFocusLost() {
                if (tfAcrescimo.isEditable()) {
                    verificaPermissaoAcrescimo();
                }
            }

        });
    }

    /**
     * Maps payment codes to short on-screen labels; codes 17 and 20 both show "Pix" and any code
     * not listed shows "Não Info.".
     */
    private String getDescricaoPagamentoNFCe(String codigo) {
        if (codigo.equals("01")) {
            return "Dinheiro";
        } else if (codigo.equals("02")) {
            return "Cheque";
        } else if (codigo.equals("03")) {
            return "Cart. Cred.";
        } else if (codigo.equals("04")) {
            return "Cart. Deb.";
        } else if (codigo.equals("05")) {
            return "Cred. Loja";
        } else if (codigo.equals("10")) {
            return "Vale Ali.";
        } else if (codigo.equals("11")) {
            return "Vale Ref.";
        } else if (codigo.equals("12")) {
            return "Vale Pres.";
        } else if (codigo.equals("13")) {
            return "Vale Comb.";
        } else if (codigo.equals("15")) {
            return "Boleto";
        } else if (codigo.equals("90")) {
            return "Sem Pag.";
        } else if (codigo.equals("99")) {
            return "Outros";
        } else if (codigo.equals("14")) {
            return "Duplicata";
        } else if (codigo.equals("17") || codigo.equals("20")) {
            return "Pix";
        } else {
            return "Não Info.";
        }
    }

    public Short getTipoDesconto() {
        return tipoDesconto;
    }

    /**
     * Sets the label along with the value: 0 shows "Desconto %" and any other value, null
     * included, shows "Desconto $".
     */
    public void setTipoDesconto(Short tipoDesconto) {
        this.tipoDesconto = tipoDesconto;
        if (ToolMethods.isEquals(tipoDesconto, (short) 0)) {
            this.lblDesconto.setText("Desconto %");
        } else {
            this.lblDesconto.setText("Desconto $");
        }
    }

    public Short getTipoAcrescimo() {
        return tipoAcrescimo;
    }

    /**
     * Same rule as the discount setter: 0 shows the percent label, anything else the money label.
     */
    public void setTipoAcrescimo(Short tipoAcrescimo) {
        this.tipoAcrescimo = tipoAcrescimo;
        if (ToolMethods.isEquals(tipoAcrescimo, (short) 0)) {
            this.lblAcrescimo.setText("Acrescimo %");
        } else {
            this.lblAcrescimo.setText("Acrescimo $");
        }
    }

}
