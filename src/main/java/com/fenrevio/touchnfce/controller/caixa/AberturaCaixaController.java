/*
 * Runs the screen that opens the cash register for the logged-in user. It shows the user's name, a
 * fixed opening timestamp and an editable supply amount. Confirming by button, F12 or ENTER calls
 * saveAbertCaixa. That method blocks the opening if the current cash control is not closed, or if
 * the user has no Representante record. Otherwise it starts a splash with the ABERTO status, the
 * opening date and the supply value.
 */
package com.fenrevio.touchnfce.controller.caixa;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashSaveAberturaNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.service.impl.ServiceRepresentante;

import java.util.Date;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.springframework.stereotype.Controller;

@Controller
public class AberturaCaixaController extends BaseController {

    @FXML
    private Label lblStatusCaixa;
    @FXML
    private Label lblDataHoraAbert;
    @FXML
    private Label lblUsuario;
    @FXML
    private Label lblSuprimento;
    @FXML
    private TouchTextField tfUsuario;
    @FXML
    private TouchTextField tfDataHoraAbert;
    @FXML
    private TouchDoubleField tfValorSuprimento;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnSair;
    @FXML
    private AnchorPane body;

    private Usuario u = new Usuario();
    /**
     * Captured once when the controller is created. The same Date is both shown on screen and
     * passed to the splash, so the opening time saved is the one displayed, not the moment of
     * confirmation.
     */
    private final Date dataAbertura = new Date();

    @Override
    protected void initializeController(ResourceBundle rb) {
        tfDataHoraAbert.setText(ToolDate.dateToStr(dataAbertura, "dd/MM/yyyy HH:mm:ss"));
        tfDataHoraAbert.setEditable(false);
        // The supply starts at 0, so confirming without touching the field sends 0.
        tfValorSuprimento.setDouble(0d);
        tfUsuario.setText(getUsuarioLogado().getPessoa().getNome());
        tfUsuario.setEditable(false);
        // The status label is hidden on this screen.
        lblStatusCaixa.setVisible(false);
        tfDataHoraAbert.setLabel(lblDataHoraAbert);
        tfUsuario.setLabel(lblUsuario);
        tfValorSuprimento.setLabel(lblSuprimento);
    }

    @Override
    public void initEvents() {
        btnConfirmar.setOnAction(event -> {
            saveAbertCaixa();
        });
        btnSair.setOnAction(event -> {
            goBack();
        });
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
            case F12:
                saveAbertCaixa();
                break;
            // ENTER also saves, so pressing Enter while editing the supply value opens the
            // register straight away.
            case ENTER:
                saveAbertCaixa();
                break;
            case ESCAPE:
                goBack();
                break;
        }
    }

    @FXML
    public void teste() {
    }

    public void saveAbertCaixa() {
        // Any existing control whose status differs from FECHADO blocks the opening, not only one
        // that is ABERTO. A null control is treated as free to open.
        if (StaticObjects.getControleCaixa() != null && StaticObjects.getControleCaixa().getStatus() != (EnumConstAbertoFechado.FECHADO.value)) {
            Alerts.showAlertError("Erro", "Um usu\u00e1rio j\u00e1 est\u00e1 com este caixa aberto. Para utiliz\u00e1-lo \u00e9 preciso fech\u00e1-lo.");
        } else {
            if (isValidUsuarioRepresentante()) {
                // The status, the date fixed at construction and the current supply field are
                // handed to the splash, which runs after show().
                SplashSaveAberturaNFCeEncerranteAbastecimento splash = new SplashSaveAberturaNFCeEncerranteAbastecimento(EnumConstAbertoFechado.ABERTO.value, dataAbertura, tfValorSuprimento.getDouble());
                splash.show();
            } else {
                Alerts.showAlertError("Erro", "O usu\u00e1rio logado n\u00e3o \u00e9 um vendedor!");
            }
        }
    }

    /**
     * The logged user's person identifier is looked up through the Spring-managed
     * ServiceRepresentante. A missing Representante means the user is not a seller.
     */
    private boolean isValidUsuarioRepresentante() {
        ServiceRepresentante serviceRep = Main.getBean(ServiceRepresentante.class);
        Representante rep = serviceRep.getRepresentanteByPessoa(StaticObjects.getUsuario().getPessoa().getIdentificador());
        return rep != null;
    }
}
