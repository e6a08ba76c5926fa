/*
 * Drives the application's main login screen: it wires the buttons and fields, pre-fills the last
 * used login, and renders background and logo images from SVG before loading them from disk. logar
 * checks the credentials against the synchronised data, stores the user in StaticObjects, picks
 * the cash register (caixa) and its open control record, and checks company access and NFCe
 * options before starting the login splash. Register selection either reuses the register saved in
 * the synchronisation data or asks the operator, and can save that choice for later logins.
 */
package com.fenrevio.touchnfce.controller.login;

import com.fenrevio.basementorexceptions.exceptions.impl.criptografia.ExceptionCriptografia;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.impl.SplashLogin;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.Login;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.UsuarioEmpresa;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.service.impl.ServiceEmpresa;
import com.fenrevio.touchnfce.service.impl.ServiceLogin;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.utils.UtilImageSvg;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.GridPane;

import org.apache.batik.transcoder.TranscoderException;
import org.springframework.stereotype.Controller;

@Controller
public class LoginController implements Initializable {

    /**
     * Location of the FXML layout this controller belongs to.
     */
    public static final String VIEW_PATH = "/view/login/LoginLayout.fxml";
    public static final Dimension PREF_WIDTH = new Dimension(900, 300);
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
    private GridPane grid;
    @FXML
    private ImageView logo;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Enter in the login field only moves focus to the password; Enter in the password field
        // submits, as the Entrar button does.
        tfLogin.setOnAction((ActionEvent event) -> {
            pfSenha.requestFocus();
        });
        btnEntrar.setOnAction((event) -> {
            try {
                logar();
            } catch (ExceptionCriptografia exceptionCriptografia) {
                exceptionCriptografia.printStackTrace();
                Alerts.showAlertError(exceptionCriptografia.getMessage());
            }
        });
        btnCancelar.setOnAction((event) -> {
            cancelar();
        });
        pfSenha.setOnAction((event) -> {
            try {
                logar();
            } catch (ExceptionCriptografia exceptionCriptografia) {
                exceptionCriptografia.printStackTrace();
                Alerts.showAlertError(exceptionCriptografia.getMessage());
            }
        });
        // Pre-fills the login last saved by logar.
        tfLogin.setText(ConfPropertiesLoader.get().getLastLogin());

        try {
            // The SVGs are rendered to PNG files first, then read back from target/classes/images,
            // so the paths below depend on where the rendering writes its output.
            UtilImageSvg.generateImageFromSvg("background_login");
            UtilImageSvg.generateImageFromSvg("logo_login");
            Image imageBack;
            try (FileInputStream inBack = new FileInputStream("target/classes/images/background_login.png")) {
                imageBack = new Image(inBack);
            }
            // The background repeats horizontally but not vertically and, with the contain flag
            // set, is scaled to fit inside the grid while keeping its proportions.
            BackgroundImage myBI = new BackgroundImage(imageBack,
                BackgroundRepeat.REPEAT, BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.DEFAULT,
                new BackgroundSize(grid.getWidth(), grid.getHeight(), false, false, true, false));
            grid.setBackground(new Background(myBI));

            Image imageTouch;
            try (FileInputStream inTouch = new FileInputStream("target/classes/images/logo_login.png")) {
                imageTouch = new Image(inTouch);
            }
            logo.setImage(imageTouch);
        } catch (MalformedURLException ex) {
            Logger.getLogger(LoginController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (TranscoderException | IOException ex) {
            Logger.getLogger(LoginController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    private void cancelar() {
        // Cancel ends the whole JVM, not just this window.
        System.exit(0);
    }

    /**
     * Checks run in a fixed order and each failure alerts and returns before the splash is shown.
     * The login is uppercased before lookup, while the saved last login keeps the text as typed
     * and is stored before the credentials are checked.
     */
    public void logar() throws ExceptionCriptografia
    {
        if (tfLogin.getText() == null) {
            return;
        }

        // The company and register steps below read the synchronisation data, so login is refused
        // until it exists.
        if (StaticObjects.getDadosSincronizacao() == null) {
            Alerts.showAlertError("Erro", "O sistema ainda não foi completamente sincronizado. Iremos sincronizar. Deve levar alguns minutos, por favor aguarde.");
            return;
        }

        ServiceLogin service = Main.getBean(ServiceLogin.class);
        ServiceEmpresa serviceEmpresa = Main.getBean(ServiceEmpresa.class);
        Login l = service.findByLoginAndSenha(tfLogin.getText().toUpperCase(), pfSenha.getText());

        Empresa empresa = serviceEmpresa.get(StaticObjects.getDadosSincronizacao().getIdEmpresa());

        ConfPropertiesLoader.get().adicionaProperties(ConfPropertiesLoader.LAST_LOGIN, tfLogin.getText());

        if ((l != null) && (l.getUsuario() != null) && (l.getUsuario().getPessoa() != null)) {
            // An active flag of 0 rejects the user, and the global user is cleared again.
            if (ToolMethods.isEquals(l.getUsuario().getPessoa().getAtivo(), (short) 0)) {
                StaticObjects.setUsuario(null);
                Alerts.showAlertError("Erro", "Erro ao efetuar login", "Usuário inativo.", null);
                return;
            }
            // The user is published before the register is chosen, so definirCaixaFiscal and later
            // checks see the logged-in user.
            StaticObjects.setUsuario(l.getUsuario());
            definirCaixaFiscal(l, empresa);

            if (StaticObjects.getNFCeCaixa() == null) {
                Alerts.showAlertError("Erro", "Selecione um caixa para iniciar.");
                return;
            }
            // Company access is checked only when the user has companies listed; with none listed
            // the user passes this step. The register's company must match one of the user's
            // companies.
            if (ToolMethods.isWithData(l.getUsuario().getEmpresas())) {
                Optional<UsuarioEmpresa> found = l.getUsuario().getEmpresas().stream().filter(i -> ToolMethods.isEquals(i.getEmpresa(), StaticObjects.getNFCeCaixa().getEmpresa())).findFirst();
                if (!found.isPresent()) {
                    Alerts.showAlertError("Erro", "Usuário não tem acesso a esta empresa.", "Usuário não tem acesso a esta empresa.", null);
                    return;
                }
            }
            if (StaticObjects.getOpcoes() == null) {
                Alerts.showAlertError("Erro", "Opções NFCe não foram definidas para esta grupoEmpresa/caixa.");
                return;
            }

            SplashLogin splash = new SplashLogin();
            splash.show();
        } else {
            StaticObjects.setUsuario(null);
            Alerts.showAlertError("Erro", "Erro ao efetuar login", "Não foi encontrado nenhum usuário com os dados informados", null);
            return;
        }
    }

    /**
     * A company whose type code is 6 chooses among its registers on every login; every other
     * company goes through the register saved in the synchronisation data. If no register is
     * chosen, StaticObjects is left untouched and logar's null check handles it.
     */
    private void definirCaixaFiscal(Login l, Empresa empresa) {
        NFCeCaixa caixa;
        if ((empresa.getEmpresaDados().getTipoEmpresa() != null) &&
                (ToolMethods.isEquals(String.valueOf(empresa.getEmpresaDados().getTipoEmpresa().getCodigo()), String.valueOf(6)))) {
            caixa = defineCaixa(empresa);
        } else {
            caixa = defineCaixaFixo(empresa);
        }
        if (caixa == null) {
            return;
        }
        ServiceNFCeControleCaixa serviceContCaixa = Main.getBean(ServiceNFCeControleCaixa.class);
        // The open control record for the register is stored next to it in StaticObjects.
        NFCeControleCaixa cont = serviceContCaixa.getControleCaixaAberto(caixa);

        StaticObjects.setControleCaixa(cont);
        StaticObjects.setNFCeCaixa(caixa);
    }

    private NFCeCaixa defineCaixa(Empresa empresa) {
        ServiceNFCeCaixa service = Main.getBean(ServiceNFCeCaixa.class);
        List<NFCeCaixa> aux = service.getByIDEmpresa(empresa.getIdentificador());
        // Exactly one register is picked without a prompt; zero or several open a selection dialog
        // with the whole list, whose answer is returned as is.
        if (aux.size() == 1) {
            return aux.get(0);
        } else {
            return Alerts.showQuestion("Selecione um caixa para iniciar.", aux.toArray(), NFCeCaixa.class);
        }
    }

    private NFCeCaixa defineCaixaFixo(Empresa empresa) {
        // A flag value of 1 means a register is already saved and is reused without asking.
        if (StaticObjects.getDadosSincronizacao().getAppConfiguradoCaixa() == 1) {
            return StaticObjects.getDadosSincronizacao().getNfCeCaixa();
        } else {
            NFCeCaixa sel = defineCaixa(empresa);
            if (sel == null) {
                return null;
            }
            // The chosen register is saved in the synchronisation data and the flag is set to 1
            // before refreshing, so later logins reuse it without prompting.
            StaticObjects.setNFCeCaixa(sel);
            StaticObjects.getDadosSincronizacao().setNfCeCaixa(sel);
            StaticObjects.getDadosSincronizacao().setAppConfiguradoCaixa((short) 1);
            StaticObjects.refreshDadosSincronizacao();
            return sel;
        }
    }

}
