/*
 * Runs a dialog in which a second user must approve an operation, either by typing a login and
 * password or by scanning a user barcode into either field. The operation kind, a percentage and a
 * list of financial error codes arrive through the dialog's params map in posInitialize. Both
 * entry paths end in validaUsuario, which chooses a permission check from the authentication type
 * and, when it passes, stores the user and closes the dialog. The result is read through
 * getUsuario and getRepresentante; a null user means the dialog was cancelled or nobody was
 * approved.
 */
package com.fenrevio.touchnfce.controller.login;

import com.fenrevio.basementor.constants.enums.codigobarras.EnumConstCodigoBarras;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementorexceptions.exceptions.impl.criptografia.ExceptionCriptografia;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.Login;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.service.impl.ServiceLogin;
import com.fenrevio.touchnfce.service.impl.ServiceRepresentante;
import com.fenrevio.touchnfce.service.impl.ServiceUsuario;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;

import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.springframework.stereotype.Controller;

@Controller
public class LoginAutorizacaoController extends BaseDialog {

    /**
     * Keys of the params map that posInitialize reads; whoever opens the dialog must put its
     * values under these names.
     */
    public static final String TIPO_AUTENTICACAO = "tipo_autenticacao";
    public static final String PERCENTUAL = "percentual";

    public static final String VALIDACOES_LIBERACAO_FINANCEIRA = "validacoes_liberacao_financeira";

    //ELEMENTOS
    @FXML
    private Button btnEntrar, btnCancelar;
    @FXML
    private Label lblLogin, lblSenha;
    @FXML
    private TextField tfLogin;
    @FXML
    private PasswordField pfSenha;
    @FXML
    private AnchorPane body;
    /**
     * Result of the dialog: set only by a passing validaUsuario branch, and reset to null on open
     * and on every cancel path.
     */
    private Usuario usuario; //RETORNO
    /**
     * Filled only by the representative branch of validaUsuario; it stays as it was for every
     * other authentication type.
     */
    private Representante representante;
    private EnumConstNFCeTipoAutenticacao enumTipoAutenticacao;
    /**
     * Replaced in posInitialize by the value passed in, and passed unchanged to the discount and
     * surcharge permission checks.
     */
    private Double percentual = 0.0;
    /**
     * Financial validation codes handed to the financial-release permission check.
     */
    private List<Integer> errorCode;

    @Override
    public void initializeController(ResourceBundle rb) {
        // Clears any user left over from an earlier use of this controller, so a reused dialog
        // does not return a stale approval.
        usuario = null;
        tfLogin.setOnAction((ActionEvent event) -> {
            pfSenha.requestFocus();
        });
        btnEntrar.setOnAction((event) -> {
            login();
        });
        btnCancelar.setOnAction((event) -> {
            usuario = null;
            closeDialog();
        });
        pfSenha.setOnAction((event) -> {
            login();
        });
        // Enter also fires this field's action handler above, so a scanned badge typed into the
        // login field is checked here while focus moves on to the password field.
        tfLogin.setOnKeyPressed(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        verificaUsuarioCodigoBarras(tfLogin.getText());
                        break;
                    default:
                        break;
                }
            }
        });
        // The password field gets the same barcode check, so a badge scanned there also works,
        // alongside the login() call from its action handler.
        pfSenha.setOnKeyPressed(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        verificaUsuarioCodigoBarras(pfSenha.getText());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Only a value of exactly 16 characters that starts with the user barcode prefix is handled;
     * anything else is ignored silently. Scanning a known user skips the password and goes
     * straight to the permission check.
     */
    private void verificaUsuarioCodigoBarras(String valor) {
        if (valor.startsWith(EnumConstCodigoBarras.CODIGO_BARRAS_USUARIO.getCodigo())
            && (valor.length() == 16)) {
            // Drops the first two characters, then leading zeros, and only a remaining integer
            // string is parsed as the user identifier.
            valor = valor.substring(2);
            valor = ToolString.removerZerosAEsquerda(valor);
            if(ToolString.isAIntegerNumber(valor)){
                Long identificadorUsuario = Long.parseLong(valor);
                ServiceUsuario serviceUsuario = Main.getBean(ServiceUsuario.class);
                Usuario usuario = serviceUsuario.get(identificadorUsuario);
                // An unknown identifier clears both fields, so the next scan or typed entry starts
                // from empty inputs; no alert is shown.
                if(usuario == null){
                    if(!tfLogin.getText().isEmpty()){
                        tfLogin.clear();
                    }
                    if(!pfSenha.getText().isEmpty()){
                        pfSenha.clear();
                    }
                    return;
                }
                validaUsuario(usuario);
            }
        }
    }

    @Override
    public void posInitialize() {
        // The casts assume the opener stored values of these exact types; a missing key makes the
        // field null.
        enumTipoAutenticacao = (EnumConstNFCeTipoAutenticacao) getParams().get(TIPO_AUTENTICACAO);
        percentual = (Double) getParams().get(PERCENTUAL);
        errorCode = (List<Integer>) getParams().get(VALIDACOES_LIBERACAO_FINANCEIRA);
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt == null) {
            return;
        }
        // ESC and F2 cancel exactly like the Cancel button, and F1 submits like the Enter button.
        switch (evt.getCode()) {
            case ESCAPE:
            case F2:
                usuario = null;
                closeDialog();
                break;
            case F1:
                login();
                break;
            default:
                break;
        }
    }

    @Override
    public void eventAltControl(KeyEvent event) {

    }

    @Override
    public void requestFocusOnOpen() {
        Platform.runLater(() -> {
            tfLogin.requestFocus();
        });
    }

    /**
     * An empty login field means nothing to check; a wrong login or password shows an alert and
     * leaves the dialog open for another try.
     */
    private void login() {
        if ((tfLogin.getText() != null) && tfLogin.getText().isEmpty()) {
            return;
        }
        ServiceLogin service = Main.getBean(ServiceLogin.class);
        Login login = null;
        // A cryptography failure is reported, after which login is still null, so the "no user
        // found" alert below follows as well.
        try {
            login = service.findByLoginAndSenha(tfLogin.getText(), pfSenha.getText());
        } catch (ExceptionCriptografia ex) {
            ex.printStackTrace();
            Alerts.showAlertError("Erro ao consultar usuario." + ex.getCause());
        }
        if (login == null) {
            Alerts.showAlertError("Nenhum usuário encontrado com esses dados!");
            return;
        }
        Usuario u = login.getUsuario();
        validaUsuario(u);
    }

    /**
     * Branches are tried in order and the first matching authentication type decides the check.
     * Each passing check stores the user and closes the dialog, while a failing one only alerts
     * and keeps the dialog open. A type that matches no branch gets the final alert.
     */
    private void validaUsuario(Usuario u){
        if ((EnumConstNFCeTipoAutenticacao.isGrupoLibFinanceira(enumTipoAutenticacao))
            ||(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_LIBERACAO_FINANCEIRA_CLIENTE.equals(enumTipoAutenticacao))) {
            if (UtilPermissaoUsuario.isPermitidoLiberacaoFinanceira(u, errorCode)) {
                usuario = u;
                closeDialog();
            } else {
                Alerts.showAlertError("Usuário sem permissão para liberação financeira!");
            }
        } else if ((EnumConstNFCeTipoAutenticacao.isGrupoCancelamentoNFCe(enumTipoAutenticacao))
            ||(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO.equals(enumTipoAutenticacao))) {
            if (UtilPermissaoUsuario.isPermitidoCancelarNFCeItem(u)) {
                usuario = u;
                closeDialog();
            } else {
                Alerts.showAlertError("Usuário sem permissão para cancelamento!");
            }
        } else if (EnumConstNFCeTipoAutenticacao.isGrupoDescontoAndAcrescimoNFCe(enumTipoAutenticacao)
            && !EnumConstNFCeTipoAutenticacao.AUTENTICACAO_ACRESCIMO_ITEM.equals(enumTipoAutenticacao)) {
            // The surcharge-item type is excluded here so that it falls through to its own branch
            // below, which checks surcharge permission instead of discount permission.
            if (UtilPermissaoUsuario.isPermitidoDesconto(u, percentual)) {
                usuario = u;
                closeDialog();
            } else {
                Alerts.showAlertError("Usuário sem permissão!");
            }
        } else if (EnumConstNFCeTipoAutenticacao.AUTENTICACAO_ACRESCIMO_ITEM.equals(enumTipoAutenticacao)) {
            if (UtilPermissaoUsuario.isPermitidoAcrescimo(u, percentual)) {
                usuario = u;
                closeDialog();
            } else {
                Alerts.showAlertError("Usuário sem permissão!");
            }
        } else if (EnumConstNFCeTipoAutenticacao.isGrupoOpcoesAvanAbastecimento(enumTipoAutenticacao)) {
            if (UtilPermissaoUsuario.isPermitidoAcessarOpcoesAvancadasAbastecimento(u)) {
                usuario = u;
                closeDialog();
            } else {
                Alerts.showAlertError("Usuário sem permissão!");
            }
        } else if (EnumConstNFCeTipoAutenticacao.isGrupoAfericaoPreAbastecimento(enumTipoAutenticacao)) {
            if (UtilPermissaoUsuario.isPermitidoAcessarAbastecimentoAfericao(u)) {
                usuario = u;
                closeDialog();
            } else {
                Alerts.showAlertError("Usuário sem permissão!");
            }
        } else if (EnumConstNFCeTipoAutenticacao.isAutenticacaoRepresentante(enumTipoAutenticacao)) {
            // For representative authentication no permission call is made; the representative
            // linked to the user's person identifier is looked up and stored together with the
            // user.
            ServiceRepresentante serviceRep = Main.getBean(ServiceRepresentante.class);
            representante = serviceRep.getRepresentanteByPessoa(u.getPessoa().getIdentificador());
            usuario = u;
            closeDialog();
        } else {
            Alerts.showAlertError("Não foi encontrado nenhum tipo de autenticação");
        }
    }

    /**
     * Meaningful after the dialog closes; null unless one of the validaUsuario branches approved a
     * user.
     */
    public Usuario getUsuario() {
        return usuario;
    }

    public Representante getRepresentante() {
        return representante;
    }

}
