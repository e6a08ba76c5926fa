/*
 * Main menu of the NFC-e point of sale: each tile click and each function key (F1 to F11) leads to
 * another screen through Main.get().mudaTela, or opens the separate fuel-dispensing window. Before
 * moving on, the handlers check shared session state held in StaticObjects: the cash register
 * record, the logged-in user, the NFC-e options, the local terminal configuration and the company
 * type. initializeController must run first, because it attaches the click handlers and disables
 * tiles that the pre-sale settings or the company type rule out. The key handler does not look at
 * which tiles are disabled, so each target method repeats its own checks.
 */
package com.fenrevio.touchnfce.controller.menu;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.abastecimento.CentralAbastecimentoSimplificada;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;

import java.awt.Dimension;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class MenuPrincipalNFCeController extends BaseController {

    public static final String VIEW_PATH = "/view/menu/MenuPrincipalNFCeLayout.fxml";
    /**
     * Holds both values in one java.awt Dimension: width 720 and height 1280.
     */
    public static final Dimension PREF_WIDTH = new Dimension(720, 1280);

    /**
     * FXMLLoader injects the eleven tiles by fx:id, and each one gets a click handler in
     * initializeController.
     */
    @FXML
    private VBox paneAbertCaixa, paneEntradaMov, paneFechamentoCaixa,
        panePreVenda, paneOutrasOp, paneAbastecimento, paneOpcoesSincronizacao, paneSaidaMov,
        paneConsistNfce, paneVendas, paneSincronizarDados;
    @FXML
    private Label lblEmpresa, lblVendas, lblConsistNfce, lblAbertCaixa, lblOutrasOp, lblOpSinc, lblSincDados,
        lblFecCaixa, lblEntradaMov, lblSaidaMov, lblPreVenda;
    @FXML
    private AnchorPane body;

    /**
     * Tile clicks call the target methods directly, without terminalPreVenda; on a pre-sale
     * terminal the disabled tiles are what block those paths.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        paneVendas.setOnMouseClicked(event -> vaiTelaVenda());
        paneAbertCaixa.setOnMouseClicked(event -> vaiTelaAbreCaixa());
        paneEntradaMov.setOnMouseClicked(event -> vaiEntradaMovCaixa());
        paneSaidaMov.setOnMouseClicked(event -> vaiSaidaMovCaixa());
        paneSincronizarDados.setOnMouseClicked(event -> Main.get().mudaTela(Controllers.SINCRONIZAR_DADOS));
        paneOutrasOp.setOnMouseClicked(event -> Main.get().mudaTela(Controllers.OUTRAS_OPCOES));
        paneOpcoesSincronizacao.setOnMouseClicked(event -> Main.get().mudaTela(Controllers.OPCOES_SINCRONIZACAO, Controllers.MENU_PRINCIPAL));
        paneConsistNfce.setOnMouseClicked(event -> Main.get().mudaTela(Controllers.CONSISTENCIA_NFCE));
        paneFechamentoCaixa.setOnMouseClicked(event -> vaiTelaFechamentoCaixa());
        panePreVenda.setOnMouseClicked(event -> vaiTelaPreVenda());
        paneAbastecimento.setOnMouseClicked(event -> vaiTelaAbastecimento());
        // The pre-sale tile is enabled only when the pre-sale option equals 1; any other value
        // disables it.
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getUtilizarPreVenda(), Short.valueOf((short) 1))) {
            panePreVenda.setDisable(Boolean.FALSE);
            // On a terminal flagged as a pre-sale terminal, seven tiles are disabled: sales, cash
            // opening and closing, cash entry and exit, NFC-e consistency and fuel. Pre-sale,
            // other options and both sync tiles stay usable.
            if (ToolMethods.isEquals(StaticObjects.getDadosConfiguracaoLocal().getTerminalPreVenda(), Short.valueOf((short) 1))) {
                disableOpcoesIrrelevantesPreVendas(Boolean.TRUE);
            }
        } else {
            panePreVenda.setDisable(Boolean.TRUE);
        }
        // tipo de empresa 6: posto de combustivel
        if (!ToolMethods.isEquals(Short.valueOf(StaticObjects.getEmpresa()
            .getEmpresaDados().getTipoEmpresa().getCodigo().shortValue()), Short.valueOf((short) 6))) {
            paneAbastecimento.setDisable(Boolean.TRUE);
        }
    }

    @Override
    protected void requestFocusOnOpen() {

    }

    /**
     * Alt+Control key combinations do nothing on this screen.
     */
    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    /**
     * F1, F3, F4, F7, F8, F9 and F11 are ignored on a pre-sale terminal, matching the tiles
     * disabled in initializeController. F2, F5, F6 and F10 always act, and keys without a case are
     * ignored.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        switch (evt.getCode()) {
            case F1:
                if (!terminalPreVenda()) {
                    vaiTelaAbreCaixa();
                }
                break;
            case F2:
                Main.get().mudaTela(Controllers.OUTRAS_OPCOES);
                break;
            case F3:
                if (!terminalPreVenda()) {
                    Main.get().mudaTela(Controllers.CONSISTENCIA_NFCE);
                }
                break;
            case F4:
                if (!terminalPreVenda()) {
                    vaiTelaVenda();
                }
                break;
            case F5:
                Main.get().mudaTela(Controllers.OPCOES_SINCRONIZACAO, Controllers.MENU_PRINCIPAL);
                break;
            case F6:
                Main.get().mudaTela(Controllers.SINCRONIZAR_DADOS);
                break;
            case F7:
                if (!terminalPreVenda()) {
                    vaiTelaFechamentoCaixa();
                }
                break;
            case F8:
                if (!terminalPreVenda()) {
                    vaiEntradaMovCaixa();
                }
                break;
            case F9:
                if (!terminalPreVenda()) {
                    vaiSaidaMovCaixa();
                }
                break;
            case F10:
                // F10 skips terminalPreVenda because vaiTelaPreVenda checks the pre-sale option
                // itself and does nothing when it is off.
                vaiTelaPreVenda();
                break;
            case F11:
                if (!terminalPreVenda()) {
                    // This key works even when the fuel tile is disabled, so vaiTelaAbastecimento
                    // checks the company type again before opening anything.
                    vaiTelaAbastecimento();
                }
                break;
        }
    }

    private void vaiTelaAbreCaixa() {
        Main.get().mudaTela(Controllers.ABERTURA_CAIXA);
    }

    /**
     * Opens the closing screen only when a register record exists with status ABERTO. A null
     * record or status FECHADO shows an error, and any other status value does nothing.
     */
    private void vaiTelaFechamentoCaixa() {
        if (StaticObjects.getControleCaixa() != null && StaticObjects.getControleCaixa().getStatus().shortValue() == EnumConstAbertoFechado.ABERTO.value) {
            Main.get().mudaTela(Controllers.FECHAMENTO_CAIXA);
        } else if (StaticObjects.getControleCaixa() == null || StaticObjects.getControleCaixa().getStatus().shortValue() == EnumConstAbertoFechado.FECHADO.value) {
            Alerts.showAlertError("Para realizar o fechamento do caixa é preciso abri-lo");
        }

    }

    /**
     * A sale needs an open register and the same user who opened it, compared with equals. If the
     * opening day differs from today, a warning appears but the sale screen still opens.
     */
    private void vaiTelaVenda() {

        if (StaticObjects.getControleCaixa() != null && StaticObjects.getControleCaixa().getStatus().shortValue() == EnumConstAbertoFechado.ABERTO.value) {
            if (!StaticObjects.getControleCaixa().getUsuario().equals(StaticObjects.getUsuario())) {
                Alerts.showAlertInfo("Informação", "O usuário que fez a abertura do caixa deve ser o mesmo para realizar as vendas! Usuario:  " + StaticObjects.getControleCaixa().getUsuario(), "");
            } else {
                // Times are dropped before comparing, so only the calendar day counts. For
                // example, a register opened at 23:50 and used at 00:10 the next day triggers the
                // warning.
                Date dataCaixa = ToolDate.dataSemHora(StaticObjects.getControleCaixa().getDataAbertura());
                Date dataAtual = ToolDate.dataSemHora(new Date());
                if (!dataCaixa.equals(dataAtual)) {
                    Alerts.showAlertInfo("Informação", "Data atual é diferente da data de abertura do caixa. Verifique se necessário o fechamento e reabertura do mesmo.", "");
                }
                Main.get().mudaTela(Controllers.VENDA);
            }
        } else {
            Alerts.showAlertInfo("Informação", "Para realizar vendas é preciso abrir seu caixa!", "");
        }
    }

    /**
     * If the pre-sale option is not 1, nothing happens and no message is shown.
     */
    private void vaiTelaPreVenda() {
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getUtilizarPreVenda(), Short.valueOf((short) 1))) {
            // With the blocking option at 1, only a null register record blocks pre-sale; the
            // record's open or closed status is not checked here.
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getBloqueioPreVenda(), Short.valueOf((short) 1)) && ToolMethods.isNull(StaticObjects.getControleCaixa())) {
                Alerts.showAlertInfo("Informação", "Para realizar vendas é preciso abrir seu caixa!", "");
            } else {
                Main.get().mudaTela(Controllers.PRE_VENDA);
            }
        }
    }

    /**
     * Cash entry needs a non-null register whose status is ABERTO; otherwise an info alert is
     * shown.
     */
    private void vaiEntradaMovCaixa() {
        if (StaticObjects.getControleCaixa() != null && StaticObjects.getControleCaixa().getStatus().shortValue() == EnumConstAbertoFechado.ABERTO.value) {
            Main.get().mudaTela(Controllers.ENTRADA_MOV);
        } else {
            Alerts.showAlertInfo("Informação", "Para realizar vendas é preciso abrir seu caixa!", "");
        }
    }

    /**
     * Same guard as the cash entry path.
     */
    private void vaiSaidaMovCaixa() {
        if (StaticObjects.getControleCaixa() != null && StaticObjects.getControleCaixa().getStatus().shortValue() == EnumConstAbertoFechado.ABERTO.value) {
            Main.get().mudaTela(Controllers.SAIDA_MOV);
        } else {
            Alerts.showAlertInfo("Informação", "Para realizar vendas é preciso abrir seu caixa!", "");
        }
    }

    /**
     * The checks run in order and stop at the first failure: open register, no fuel window already
     * open, fuel-station company, options present, host not null or empty, port present,
     * automation model present. Only when all pass is the window created.
     */
    private void vaiTelaAbastecimento() {
        if (StaticObjects.getControleCaixa() != null && StaticObjects.getControleCaixa().getStatus().shortValue() == EnumConstAbertoFechado.ABERTO.value) {
            // A non-null controller in StaticObjects means a fuel window is already open, so a
            // second one is refused.
            if (StaticObjects.getCentralAbastecimentoController() != null) {
                Alerts.showAlertError("Já existe uma instancia do posto aberta!");
            } else if (!ToolMethods.isEquals(Short.valueOf(StaticObjects.getEmpresa()
                .getEmpresaDados().getTipoEmpresa().getCodigo().shortValue()), Short.valueOf((short) 6))) {
                Alerts.showAlertInfo("Erro", "Para Acessar este recurso a empresa deverá ser do tipo posto de Combustivel!", "");
            } else if (StaticObjects.getOpcoes() == null) {
                Alerts.showAlertInfo("Erro", "Opções NFCe não foram definidas para esta grupoEmpresa/caixa.", "");
            } else if (StaticObjects.getOpcoes().getHostAutomacao() == null || StaticObjects.getOpcoes().getHostAutomacao().isEmpty()) {
                Alerts.showAlertInfo("Erro", "Host da automação não informado no cadastro das opções NFCe.", "");
            } else if (StaticObjects.getOpcoes().getPortAutomacao() == null) {
                Alerts.showAlertInfo("Erro", "Port da automação não informado no cadastro das opções NFCe.", "");
            } else if (StaticObjects.getOpcoes().getTipoAutomacaoPosto() == null) {
                Alerts.showAlertInfo("Erro", "Modelo Automação Bomba Combustível não informado no cadastro das opções NFCe.", "");
            } else {
                createStageTelaAbastecimentoResumida();
            }
        } else {
            Alerts.showAlertInfo("Informação", "Para realizar vendas é preciso abrir seu caixa!", "");
        }
    }

    //Tela Resumida.
    private void createStageTelaAbastecimentoResumida() {
        // Builds a separate window that stays above other windows, loads the simplified fuel view
        // into it and gives the controller its own Stage through setElements. The loader is kept
        // in the stage's user data.
        Stage stage = new Stage();
        CentralAbastecimentoSimplificada centralAbastecimento = null;
        try {
            stage.setAlwaysOnTop(true);
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(this.getClass().getResource(Controllers.ABASTECIMENTO_SIMPLIFICADO.getViewPath()));
            Scene scene = new Scene((AnchorPane) loader.load());
            centralAbastecimento = loader.getController();
            centralAbastecimento.setElements(stage);
            stage.setUserData(loader);
            stage.setTitle("Central de Abastecimentos");
            stage.getIcons().add(new Image(Main.class.getResource("/images/icone.png").toString()));
            stage.setScene(scene);
            // Each saved coordinate or size of 0.0 counts as not configured, so JavaFX keeps its
            // default for that value. For example, X 0.0 with Y 150.0 sets only Y.
            if (ConfPropertiesLoader.get().getXAbastecimentoScreen() != 0.0) {
                stage.setX(ConfPropertiesLoader.get().getXAbastecimentoScreen());
            }
            if (ConfPropertiesLoader.get().getYAbastecimentoScreen() != 0.0) {
                stage.setY(ConfPropertiesLoader.get().getYAbastecimentoScreen());
            }
            if (ConfPropertiesLoader.get().getHeigthAbastecimentoScreen() != 0.0) {
                stage.setHeight(ConfPropertiesLoader.get().getHeigthAbastecimentoScreen());
            }
            if (ConfPropertiesLoader.get().getWidthAbastecimentoScreen() != 0.0) {
                stage.setWidth(ConfPropertiesLoader.get().getWidthAbastecimentoScreen());
            }
            // showAndWait blocks until the fuel window closes, and the tile stays disabled
            // meanwhile so the menu cannot start it again.
            paneAbastecimento.setDisable(true);
            stage.showAndWait();
            paneAbastecimento.setDisable(false);
        } catch (Exception ex) {
            Alerts.showAlertError("Erro ao abrir a tela de abastecimento \n\n" + ex.getCause());
            paneAbastecimento.setDisable(false);
        }
    }

    /**
     * The same flag goes to all seven cash-related tiles; initializeController passes TRUE on
     * pre-sale terminals.
     */
    private void disableOpcoesIrrelevantesPreVendas(Boolean flag) {
        paneVendas.setDisable(flag);
        paneAbertCaixa.setDisable(flag);
        paneEntradaMov.setDisable(flag);
        paneSaidaMov.setDisable(flag);
        paneConsistNfce.setDisable(flag);
        paneFechamentoCaixa.setDisable(flag);
        paneAbastecimento.setDisable(flag);
    }

    /**
     * True only when pre-sale is enabled and this terminal is configured as a pre-sale terminal,
     * both flags equal to 1. This is the same pair of conditions that disables the tiles in
     * initializeController.
     */
    private boolean terminalPreVenda() {
        return ToolMethods.isEquals(StaticObjects.getOpcoes().getUtilizarPreVenda(), Short.valueOf((short) 1)) && ToolMethods.isEquals(StaticObjects.getDadosConfiguracaoLocal().getTerminalPreVenda(), Short.valueOf((short) 1));
    }
}
