/*
 * Backs the "other options" screen of the point of sale, which holds local settings, receipt
 * reprints, managerial TEF transactions, new emission periods for NFC-e and NF-e, a bulk test of
 * products against fiscal rules, and the lock on ERP queries. initializeController loads the
 * properties and the local configuration snapshot, fills the controls and wires each button to a
 * private handler. eventKey sends function keys to the same handlers. Session state is read and
 * replaced through StaticObjects: the open cash control, the options, the open note and the
 * emission periods. salvaConf writes back the values that initializeController loaded, then leaves
 * the screen.
 */
package com.fenrevio.touchnfce.controller.opcoes;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchCheckBox;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.caixa.FechamentoCaixaController;
import com.fenrevio.touchnfce.controller.dialogs.DialogComboBox;
import com.fenrevio.touchnfce.controller.dialogs.ReimpressaoFechamentoCaixa;
import com.fenrevio.touchnfce.controller.movimentocaixa.MovimentacaoCaixaController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashImpressaoComprovanteTransacaoGerencial;
import com.fenrevio.touchnfce.controller.splash.impl.SplashTEFTransacaoGerencial;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.model.Cliente;
import com.fenrevio.touchnfce.model.DadosConfiguracaoLocal;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.NFCePeriodoEmissao;
import com.fenrevio.touchnfce.model.NaturezaOperacao;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.PeriodoEmissaoNFe;
import com.fenrevio.touchnfce.model.TabelaPrecoBase;
import com.fenrevio.touchnfce.model.TabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.modeltemp.MovimentacaoCaixa;
import com.fenrevio.touchnfce.modeltemp.ResumoRecebimento;
import com.fenrevio.touchnfce.print.impl.PrintAberturaCaixa;
import com.fenrevio.touchnfce.print.impl.PrintFechamentoCaixaComp;
import com.fenrevio.touchnfce.print.impl.PrintFechamentoCaixaRes;
import com.fenrevio.touchnfce.print.impl.PrintMovimentacaoCaixa;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.service.impl.ServiceCliente;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeMovimentoCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeOpcoes;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBase;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.UtilPeriodoEmissao;
import com.fenrevio.touchnfce.utils.sitef.UtilSitefTransacaoGerencial;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Overrides four BaseController hooks: initializeController, requestFocusOnOpen, eventAltControl
 * and eventKey. Every other method is a private handler reached from a button, a function key or
 * another handler in this class.
 */
public class OutrasOpcoesController extends BaseController {

    /**
     * Filled from props in setConfiguracoes and written back under the FULL_SCREEN key in
     * salvaConf.
     */
    @FXML private TouchCheckBox chFullScreen;
    /**
     * Mirrors the terminalPreVenda value of dados: checked stands for 1 and unchecked for 0, both
     * when loading and when saving.
     */
    @FXML private TouchCheckBox chLiberarVenda;
    /**
     * These four check boxes decide which steps validEmissaoProdutos runs; either NF-e box also
     * makes it ask for a test client.
     */
    @FXML private TouchCheckBox chcValidarModeloFiscalNFCe;
    @FXML private TouchCheckBox chcValidarModeloFiscalNFe;
    @FXML private TouchCheckBox chcGerarNFCe;
    @FXML private TouchCheckBox chcGerarNFe;
    @FXML private Button btnConfirmar;
    @FXML private Button btnCancelar;
    @FXML private Button btnTransacoesGerenciais;
    @FXML private Button btnCriarNovoPeriodo;
    @FXML private Button btnCriarNovoPeriodoNfe;
    @FXML private Button btnGerarAnalise;
    @FXML private Button btnReimprimirAbertCaixa;
    @FXML private Button btnReimprimirFecCaixa;
    @FXML private Button btnReimprimirMovSaida;
    @FXML private Button btnReimprimirMovEntrada;
    @FXML private Button btnAtualizarStatus;
    @FXML private Label lblImpressoraLaser;
    @FXML private Label lblImpressoraTermica;
    @FXML private Label lblInformacoes;
    /**
     * Both combos hold javax.print PrintService objects, and salvaConf stores only the name of the
     * selected service in dados.
     */
    @FXML private TouchComboBox cmbImpressoraLaser;
    @FXML private TouchComboBox cmbImpressoraTermica;
    /**
     * F1 to F5 select tabs here, and F6, F7 and F10 choose their action by the tab that is
     * currently selected.
     */
    @FXML private TabPane tabPaneOpcoes;
    @FXML private Tab tabConfigGerais;
    @FXML private Tab tabTEF;
    @FXML private Tab tabPeriodoEmissao;
    @FXML private Tab tabReimprimir;
    @FXML private Tab tabOutrasOpcoes;

    /**
     * Property key under which the full-screen flag is saved as the text "true" or "false".
     */
    private final String FULL_SCREEN = "fullScreen";
    /**
     * Assigned once in initializeController and then shared by setConfiguracoes, salvaConf and the
     * F12 key.
     */
    private ConfPropertiesLoader props;
    /**
     * Local configuration snapshot taken in setComboBoxImpressoras; salvaConf edits it and hands
     * it back through refreshDadosConfiguracaoLocal, and skips that work when it is null.
     */
    private DadosConfiguracaoLocal dados;

    /**
     * props must be assigned before setConfiguracoes reads it, and setComboBoxImpressoras must run
     * for dados to be set before Confirm can save printers.
     */
    @Override protected void initializeController(ResourceBundle rb) {
        props = ConfPropertiesLoader.get();
        setConfiguracoes();
        // Confirm and F12 both save through salvaConf with the same props; Cancel and ESC both
        // leave through goBack without saving anything.
        btnConfirmar.setOnAction(event -> salvaConf(props));
        btnCancelar.setOnAction(event -> goBack());
        btnTransacoesGerenciais.setOnAction(event -> realizarTransacoesGerenciais());
        btnCriarNovoPeriodo.setOnAction(event -> cadastrarNovoPeriodoEmissaoNFCe());
        btnCriarNovoPeriodoNfe.setOnAction(event -> cadastrarNovoPeriodoEmissaoNFe());
        btnGerarAnalise.setOnAction(event -> validEmissaoProdutos());
        btnReimprimirMovSaida.setOnAction(event -> reimprimirMovCaixa(EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA));
        btnReimprimirMovEntrada.setOnAction(event -> reimprimirMovCaixa(EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO));
        btnReimprimirFecCaixa.setOnAction(event -> reimprimirFechamentoCaixa());
        btnReimprimirAbertCaixa.setOnAction(event -> reimprimirAberturaCaixa());
        btnAtualizarStatus.setOnAction(event -> atualizarStatus());
        setComboBoxImpressoras();
        lblInformacoes.setStyle("-fx-text-fill: #FFFF00;-fx-font-size: 2em;");
    }

    /**
     * Loads the latest supply movements or the latest withdrawal movements, depending on the
     * argument, and lets the user pick one; any other enum value leaves the list empty.
     */
    private void reimprimirMovCaixa(EnumConstNFCeTipoMovimentoCaixa tipoMovimento) {
        ServiceNFCeMovimentoCaixa service = Main.getBean(ServiceNFCeMovimentoCaixa.class);
        List<NFCeMovimentoCaixa> movs = new LinkedList<>();
        if (tipoMovimento == EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO) {
            movs = service.getUltimosMovimentosEntrada();
        } else if (tipoMovimento == EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA) {
            movs = service.getUltimosMovimentosSaida();
        }
        DialogComboBox res = Alerts.showDialogComboBox("Selecione um movimento", movs);
        // Without a selection nothing prints. The receipt type comes from the stored movement's
        // own tipoMovimento, not from the argument.
        if (res.getSelectedItem() != null) {
            NFCeMovimentoCaixa mov = (NFCeMovimentoCaixa) res.getSelectedItem();
            imprimeComprovante(mov.getTipoMovimento(), mov);
        }

    }

    /**
     * The company, user and cash register description come from the currently open cash control,
     * not from the stored movement. Without an open cash control nothing is printed.
     */
    private void imprimeComprovante(Integer tipoMovimentacao, NFCeMovimentoCaixa entradaMov) {
        MovimentacaoCaixa mov;
        if (StaticObjects.getControleCaixa() == null) {
            Alerts.showAlertInfo("Nenhum caixa aberto.");
            return;
        }
        try {
            mov = new MovimentacaoCaixa();
            mov.setEmpresa(StaticObjects.getControleCaixa().getNFCeCaixa().getEmpresa());
            mov.setUsuario(StaticObjects.getControleCaixa().getUsuario());
            mov.setValor(entradaMov.getValor());
            mov.setTipoMovimentacao(tipoMovimentacao);
            mov.setCaixa(StaticObjects.getControleCaixa().getNFCeCaixa().getDescricao());
            mov.setDataMovimento(entradaMov.getDataMovimento());
            // Jasper or print failures are logged and shown to the user and are not rethrown to
            // the button handler.
            new PrintMovimentacaoCaixa().printResumoCompleto(mov);
        } catch (ExceptionJasperReports | ExceptionPrint e) {
            // The log entry is written under the MovimentacaoCaixaController logger name, not this
            // class's.
            Logger.getLogger(MovimentacaoCaixaController.class.getName()).log(Level.SEVERE, null, e);
            Alerts.showAlertError(e.getMessage());
        }
    }

    /**
     * Reprints the opening receipt of the cash control held in StaticObjects, so only the
     * currently open one can be reprinted; with none open the user just gets an info alert.
     */
    private void reimprimirAberturaCaixa() {
        ServiceNFCeControleCaixa service = Main.getBean(ServiceNFCeControleCaixa.class);
        if (StaticObjects.getControleCaixa() != null) {
            NFCeControleCaixa mov = StaticObjects.getControleCaixa();
            new PrintAberturaCaixa().imprimeComprovante(mov);
        } else {
            Alerts.showAlertInfo("Nenhum caixa aberto.");
        }
    }

    /**
     * Lists the recent cash controls in the REIMPRESSAO_FECHAMENTO_CAIXA dialog, and passes the
     * chosen one to showAlertOpcaoImpressao, which asks for the full or the simplified layout.
     */
    private void reimprimirFechamentoCaixa() {
        ServiceNFCeControleCaixa service = Main.getBean(ServiceNFCeControleCaixa.class);
        List<NFCeControleCaixa> movs = service.getUltimosMovimentos();
        ReimpressaoFechamentoCaixa res = Alerts.showDialogComboBox("Selecione um fechamento", movs, Controllers.REIMPRESSAO_FECHAMENTO_CAIXA);
        if (res.getSelectedItem() != null) {
            NFCeControleCaixa mov = (NFCeControleCaixa) res.getSelectedItem();
            showAlertOpcaoImpressao(mov);
        }
    }

    /**
     * Uses the same list and dialog as the closing reprint. The chosen control's identifier and
     * the current time go to updateStatus, and the user is then told to synchronise again; without
     * a selection nothing changes.
     */
    private void atualizarStatus() {
        ServiceNFCeControleCaixa service = Main.getBean(ServiceNFCeControleCaixa.class);
        List<NFCeControleCaixa> movs = service.getUltimosMovimentos();
        ReimpressaoFechamentoCaixa res = Alerts.showDialogComboBox("Selecione um fechamento para atualizar status!", movs, Controllers.REIMPRESSAO_FECHAMENTO_CAIXA);
        if (res.getSelectedItem() != null) {
            NFCeControleCaixa mov = (NFCeControleCaixa) res.getSelectedItem();
            service.updateStatus(ToolDate.toTimestamp(new Date()), mov.getIdentificador());
            Alerts.showAlertInfo("Controle de Caixa atualizado com sucesso! Sincronize o envio novamente!");
        }
    }

    /**
     * Offers three buttons. Completo prints the full summary together with the receipt summary,
     * Simplificado prints from the control alone, and Cancelar only closes the dialog.
     */
    private void showAlertOpcaoImpressao(final NFCeControleCaixa controleCaixa) {
        Alert dialogoExe = new Alert(Alert.AlertType.CONFIRMATION);
        ButtonType btnCompleto = new ButtonType("Completo", ButtonBar.ButtonData.OK_DONE);
        ButtonType btnSimplificado = new ButtonType("Simplificado");
        ButtonType btnCancelar = new ButtonType("Cancelar");
        dialogoExe.setTitle("Fechamento do caixa");
        dialogoExe.setHeaderText("Deseja imprimir o resumo do caixa como?");
        dialogoExe.getButtonTypes().setAll(btnCompleto, btnSimplificado, btnCancelar);
        // The receipt summary is converted before the dialog opens, so the conversion runs even
        // when the user then picks Simplificado or Cancelar.
        List<ResumoRecebimento> resumo = ResumoRecebimento.convertListControleCaixaRes(controleCaixa.getResumoRecebimentos());
        Optional<ButtonType> op = dialogoExe.showAndWait();
        // An empty Optional skips every branch, so no printing is attempted.
        op.ifPresent((b) -> {
            if (b == btnCompleto) {
                try {
                    new PrintFechamentoCaixaComp().printResumoCompleto(controleCaixa, resumo);
                } catch (ExceptionJasperReports | ExceptionPrint e) {
                    // As in imprimeComprovante, print errors are logged under another controller's
                    // logger and then shown, not rethrown.
                    Logger.getLogger(FechamentoCaixaController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError(e.getMessage());
                }
            } else if (b == btnSimplificado) {
                try {
                    new PrintFechamentoCaixaRes().printResumoCompleto(controleCaixa);
                } catch (ExceptionJasperReports | ExceptionPrint e) {
                    Logger.getLogger(FechamentoCaixaController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError(e.getMessage());
                }
            } else {
                dialogoExe.close();
            }
        });
    }

    /**
     * Only the full-screen box is loaded here; the printers and the pre-sale box are filled by
     * setComboBoxImpressoras.
     */
    private void setConfiguracoes() {
        chFullScreen.setSelected(props.getIsFullScreen());
    }

    /**
     * Left empty, so this hook moves focus to no control when the screen opens.
     */
    @Override protected void requestFocusOnOpen() {
    }

    @Override public void eventAltControl(final KeyEvent evt) {
    }

    /**
     * Function keys duplicate the buttons: F12 saves, ESC leaves, F1 to F5 only switch tabs, and
     * keys with no case are ignored.
     */
    @Override public void eventKey(final KeyEvent evt) {
        switch (evt.getCode()) {
            case F12:
                salvaConf(props);
                break;
            case ESCAPE:
                goBack();
                break;
            case F1:
                tabPaneOpcoes.getSelectionModel().select(this.tabReimprimir);
                break;
            case F2:
                tabPaneOpcoes.getSelectionModel().select(this.tabTEF);
                break;
            case F3:
                tabPaneOpcoes.getSelectionModel().select(this.tabPeriodoEmissao);
                break;
            case F4:
                tabPaneOpcoes.getSelectionModel().select(this.tabOutrasOpcoes);
                break;
            case F5:
                tabPaneOpcoes.getSelectionModel().select(this.tabConfigGerais);
                break;
            // F6, F7 and F10 act only on the tabs they test and do nothing on any other tab, while
            // F8, F9 and F11 act whichever tab is shown.
            case F6:
                if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabReimprimir) {
                    reimprimirAberturaCaixa();
                } else if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == this.tabPeriodoEmissao) {
                    cadastrarNovoPeriodoEmissaoNFe();
                }
                break;
            case F7:
                if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == tabReimprimir) {
                    reimprimirFechamentoCaixa();
                } else if (tabPaneOpcoes.getSelectionModel().getSelectedItem() == this.tabOutrasOpcoes) {
                    validEmissaoProdutos();
                }
                break;
            case F8:
                reimprimirMovCaixa(EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA);
                break;
            case F9:
                reimprimirMovCaixa(EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO);
                break;
            case F10:
                if (tabReimprimir.isSelected()) {
                    atualizarStatus();
                } else if (tabTEF.isSelected()) {
                    realizarTransacoesGerenciais();
                }
                break;
            case F11:
                cadastrarNovoPeriodoEmissaoNFCe();
                break;
            // No button is wired to this action, so ALT_GRAPH is the only route in this class to
            // desabilitarConsultasTerminalPDV.
            case ALT_GRAPH:
                desabilitarConsultasTerminalPDV();
                break;
        }
    }

    /**
     * Saves the full-screen flag and applies it to the primary stage, stores the printer and
     * pre-sale choices in dados, and then goBack leaves the screen even when dados is null.
     */
    private void salvaConf(ConfPropertiesLoader props) {
        props.adicionaProperties(FULL_SCREEN, String.valueOf(chFullScreen.isSelected()));
        if (chFullScreen.isSelected()) {
            Main.get().getPrimaryStage().setFullScreen(true);
        } else {
            Main.get().getPrimaryStage().setFullScreen(false);
            Main.get().maximized();
            Main.get().getPrimaryStage().setResizable(true);
            if (StaticObjects.getOpcoes().getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo() == 6) {
                props.setHeigthMenuScreen(Main.get().getLastControllerPath().getHeight());
                props.setWidthMenuScreen(Main.get().getLastControllerPath().getWidth());
                props.setXMenuScreen(Main.get().getPrimaryStage().getX());
                props.setYMenuScreen(Main.get().getPrimaryStage().getY());
            }
        }
        // A combo with no selection keeps the printer name already stored; for example, a stored
        // laser printer name stays unchanged if nothing is picked, because the name is never
        // cleared.
        if (dados != null) {
            PrintService selLaser = (PrintService) cmbImpressoraLaser.getSelectionModel().getSelectedItem();
            if (selLaser != null) {
                dados.setNomeImpressoraLaser(selLaser.getName());
            }
            PrintService selTermica = (PrintService) cmbImpressoraTermica.getSelectionModel().getSelectedItem();
            if (selTermica != null) {
                dados.setNomeImpressoraTermica(selTermica.getName());
            }
            // The check box becomes the short value 1 or 0, which is the same encoding
            // setComboBoxImpressoras reads back through isEquals with 1.
            if (chLiberarVenda.isSelected()) {
                dados.setTerminalPreVenda((short) 1);
            } else {
                dados.setTerminalPreVenda((short) 0);
            }
            StaticObjects.refreshDadosConfiguracaoLocal(dados);
        }
        goBack();
    }

    /**
     * The map h is shared with both splash screens. It carries the inputs "modalidade" and
     * "retorno" in, and after showAndWait it is read for "1viaTEF", "2viaTEF", "jCliSiTef" and
     * "impresso". The casts assume the splashes stored a String, a JCliSiTefI and a Boolean under
     * those keys.
     */
    private void realizarTransacoesGerenciais() {
        HashMap h = new HashMap();
        h.put("modalidade", 110);
        h.put("retorno", -9999);
        SplashTEFTransacaoGerencial s = new SplashTEFTransacaoGerencial(h);
        s.showAndWait();
        String via1 = (String) h.get("1viaTEF");
        String via2 = (String) h.get("2viaTEF");
        JCliSiTefI j = (JCliSiTefI) h.get("jCliSiTef");
        // The receipt splash opens only if at least one copy has text; for example, via1 null and
        // via2 "" skip it. Finalisation still depends only on the "impresso" key.
        if ((via1 != null && !via1.isEmpty()) || (via2 != null && !via2.isEmpty())) {
            SplashImpressaoComprovanteTransacaoGerencial imp = new SplashImpressaoComprovanteTransacaoGerencial(h);
            imp.showAndWait();
        }
        // The null test avoids unboxing a missing key. finalizarTransacaoSiTef runs only after the
        // receipt was reported as printed, with the client object taken from the map.
        if (h.get("impresso") != null && (Boolean) h.get("impresso")) {
            new UtilSitefTransacaoGerencial().finalizarTransacaoSiTef(1, j);
        }
    }

    /**
     * Offers the NFC-e emission types that the service returns as valid. Only dialog status 0 with
     * a selected type goes on; any other status leaves the period unchanged.
     */
    private void cadastrarNovoPeriodoEmissaoNFCe() {
        ServiceTipoEmissaoNFe tp = Main.getBean(ServiceTipoEmissaoNFe.class);
        List<TipoEmissaoNFe> lista = tp.getTipoEmissaoValidoNFCe();
        final DialogComboBox dialog = Alerts.showDialogComboBox("Informe o Tipo de Emissão NFC-e", lista);
        switch (dialog.getStatus()) {
            case 0:
                TipoEmissaoNFe valor = (TipoEmissaoNFe) dialog.getSelectedItem();
                if (valor != null) {
                    // This runs before the open-note check, so the check sees the state left after
                    // it, and any note still open blocks creating the period.
                    StaticObjects.checaExcluiNFCeTemp();
                    if (StaticObjects.getNfceAberta() != null) {
                        Alerts.showAlertInfo("Primeiro, finalize a NFCe que está em aberto no sistema e em seguida altere o período de emissão!");
                        return;
                    }
                    // The new period is created for the cash register held in StaticObjects. A
                    // null result leaves both the stored period and the footer as they were.
                    NFCePeriodoEmissao periodo = UtilPeriodoEmissao.criarPeriodoNFCe(StaticObjects.getNFCeCaixa(), valor);
                    if (periodo != null) {
                        StaticObjects.setPeriodoEmissaoNFCe(periodo);
                        Main.get().getFooterController().atualizaPeriodoEmissaoNFCe();
                    }
                }
                break;
        }
    }

    /**
     * Gathers every input first: a test client's billing unit only when an NF-e option is checked,
     * and a natureza for model 65 or 55 only when the matching options are checked. It then runs,
     * in this order, NFC-e validation, NF-e validation, NFC-e generation and NF-e generation, all
     * on the calling thread, as the warning to the user says.
     */
    private void validEmissaoProdutos() {
        boolean gerarNFCeTest = false;
        boolean gerarNFeTest = false;
        UnidadeFatCliente unidadeFatSel = null;
        NaturezaOperacao natOpNFCe = null;
        NaturezaOperacao natOpNFe = null;
        if (chcGerarNFe.isSelected() || chcValidarModeloFiscalNFe.isSelected()) {
            // An unknown client yields null. NF-e validation is still called with that null unit,
            // while NF-e generation refuses to run, and NFC-e generation receives whatever unit
            // was chosen here.
            unidadeFatSel = getUnidadeFatClienteTest();
        }
        if (chcGerarNFCe.isSelected() || chcValidarModeloFiscalNFCe.isSelected()) {
            natOpNFCe = getNaturezaOperacaoTest(EnumConstantsModeloDocFiscal.NFCE_65.getCodigo());
        }
        if (chcGerarNFe.isSelected() || chcValidarModeloFiscalNFe.isSelected()) {
            natOpNFe = getNaturezaOperacaoTest(EnumConstantsModeloDocFiscal.NFE_55.getCodigo());
        }
        Alerts.showAlertInfo("Este processo pode demorar dependendo do número de produtos. Você será avisado ao final, enquanto isso o sistema ficará travado.");
        // The same output folder under the user directory receives both validations' files and is
        // opened at the end.
        File baseDir = new File(ToolFile.getUserDir() + "/output/");
        // A null natureza, from an empty list or an empty answer, silently skips that step instead
        // of reporting an error.
        if (chcValidarModeloFiscalNFCe.isSelected() && natOpNFCe != null) {
            validarNFCeSemModeloFiscal(baseDir, natOpNFCe);
        }
        if (chcValidarModeloFiscalNFe.isSelected() && natOpNFe != null) {
            validarNFeSemModeloFiscal(baseDir, unidadeFatSel, natOpNFe);
        }
        if (chcGerarNFCe.isSelected() && natOpNFCe != null) {
            gerarNFCeNFeTests(natOpNFCe, unidadeFatSel);
        }
        if (chcGerarNFe.isSelected() && natOpNFe != null) {
            // This return also skips the final alert and the folder opening, while any NFC-e notes
            // created just before remain saved.
            if (unidadeFatSel == null) {
                Alerts.showAlertError("Você deve informar um cliente para testes.");
                return;
            }
            gerarNFCeNFeTests(natOpNFe, unidadeFatSel);
        }
        // runLater queues the alert; the output folder opens on its own thread, as Desktop.open
        // called on the JavaFX thread never returns under GTK (Linux).
        Platform.runLater(() -> {
            Alerts.showAlertInfo("Processo finalizado. Os arquivos foram gerados no local instalação do FenreVio NFCe, na pasta output. As Notas Fiscais estão na Opção Inconsistências, para envio.");
        });
        // The Desktop instance is taken on the calling thread, and only open runs on the new
        // thread, where an IOException is logged but not shown.
        Desktop desk = java.awt.Desktop.getDesktop();
        new Thread(() -> {
            try {
                desk.open(baseDir);
            } catch (IOException ex) {
                Logger.getLogger(OutrasOpcoesController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }).start();

    }

    /**
     * An ExceptionIO is logged and shown, and validEmissaoProdutos then goes on with its remaining
     * steps.
     */
    private void validarNFCeSemModeloFiscal(File baseDir, NaturezaOperacao natOp) {
        try {
            new AuxValidaProdutosSemModelo().validaProdutosSemModeloNFCe(baseDir, StaticObjects.getOpcoes(), natOp);
        } catch (ExceptionIO ex) {
            Logger.getLogger(OutrasOpcoesController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro ao validar/checar produtos relativo ao modelo fiscal: " + ex.getMessage());
        }
    }

    /**
     * Same as the NFC-e wrapper, but the client's billing unit is passed as well, and it may be
     * null.
     */
    private void validarNFeSemModeloFiscal(File baseDir, UnidadeFatCliente selected, NaturezaOperacao natOp) {
        try {
            new AuxValidaProdutosSemModelo().validaProdutosSemModeloNFe(baseDir, StaticObjects.getOpcoes(), selected, natOp);
        } catch (ExceptionIO ex) {
            Logger.getLogger(OutrasOpcoesController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro ao validar/checar produtos relativo ao modelo fiscal: " + ex.getMessage());
        }
    }

    /**
     * Builds test notes from every product of the price table and its linked table. Each product
     * is priced with its first grade colour and its fiscal model, and products lacking either are
     * listed in sb instead. Each finished note is totalled by calcularValores and handed to
     * refreshNFCe.
     */
    private void gerarNFCeNFeTests(NaturezaOperacao nat, UnidadeFatCliente unidade) {
        try {
            ServiceTabelaPrecoBase serviceTabPreco = Main.getBean(ServiceTabelaPrecoBase.class);
            StringBuilder sb = new StringBuilder();
            NFCe nfce = null;
            TabelaPrecoBase tabela = StaticObjects.getOpcoes().getTabelaPrecoBase();
            // The options' price table comes first; only when it is absent is the user asked to
            // pick one, and a null answer from that prompt ends the run with an error.
            if (tabela == null) {
                tabela = getTabelaPreco();
            }
            if (tabela == null) {
                Alerts.showAlertError("Tabela de Preço não encontrada para a empresa: " + StaticObjects.getEmpresa());
                return;
            }
            // A cash register must be held in StaticObjects before any note is built, otherwise
            // the run ends here with an error.
            if (StaticObjects.getNFCeCaixa() == null) {
                Alerts.showAlertError("Nenhum caixa logado, para iniciar os testes nesta empresa: " + StaticObjects.getEmpresa());
                return;
            }
            int i = 0;
            List<TabelaPrecoBaseProduto> produtos = new LinkedList<>();
            // The linked table's products are appended after the table's own, so a product present
            // in both becomes two separate items. Only one level of linked tables is read.
            produtos.addAll(tabela.getProdutos());
            if (tabela.getTabelaPrecoVinculada() != null) {
                produtos.addAll(tabela.getTabelaPrecoVinculada().getProdutos());
            }
            if (tabela == null) {
                return;
            }
            for (TabelaPrecoBaseProduto tabProd : produtos) {
                // A note is created lazily, so after each flush the next product starts a fresh
                // note built from the same natureza and unit.
                if (nfce == null) {
                    nfce = UtilNFCe.createNFCeModelo65(nat, unidade);
                }
                GradeCor gradeCor = null;
                // Only the first grade colour of the product's grade is used, and an empty colour
                // list counts the same as having no grade.
                if (tabProd.getProduto().getProdutoGrade() != null && !tabProd.getProduto().getProdutoGrade().getGradesCores().isEmpty()) {
                    gradeCor = tabProd.getProduto().getProdutoGrade().getGradesCores().get(0);
                }
                boolean createItem = true;
                if (gradeCor == null) {
                    sb.append("Produto sem grades ").append(tabProd.getProduto());
                    createItem = false;
                }
                // The fiscal model is looked up even when the grade check has already failed, so a
                // product lacking both appears twice in the report.
                ModeloFiscal modeloFiscal = new AuxModeloFiscal().getModeloFiscalNFCe(tabProd.getProduto(), unidade, null, null, nfce.getNaturezaOperacao(), nfce.getEmpresa(), false);
                if (modeloFiscal == null) {
                    sb.append("Produto sem modelo fiscal ").append(tabProd.getProduto());
                    createItem = false;
                }
                if (createItem) {
                    NFCeItem item = new NFCeItem();
                    ParamTribCbsIbsClass paramTrib = new AuxParamTribCbsIbs().getParametrizacaoNFe(nfce, tabProd.getProduto(), modeloFiscal);
                    // Each item has quantity 1, zero discount, the table's sale and cost prices,
                    // and the stock centre taken from the options.
                    UtilNFCe.getNewNFCeItem(item, nfce, gradeCor, modeloFiscal, paramTrib, 1d, 0d, tabProd.getValorVenda(), tabProd.getValorCusto(), 0d, StaticObjects.getOpcoes().getCentroEstoque(), null, false);
                    nfce.getItens().add(item);
                }
                // A CADA 600 ITENS FECHA A NOTA ATUAL E INICIA UMA NOVA
                if (nfce.getItens().size() > 0 && ((nfce.getItens().size() % 600) == 0)) {
                    // The size check keeps an empty note from being flushed, since 0 % 600 is also
                    // 0. For example, 1,250 valid products give notes of 600 and 600 here and a
                    // last note of 50 after the loop.
                    UtilNFCeCalculos.calcularValores(nfce);
                    StaticObjects.refreshNFCe(nfce);
                    nfce = null;
                }
                // The counter includes skipped products, so the progress printed to standard
                // output runs from 1 up to the full product count.
                i++;
                System.out.println("Item " + i + "/" + produtos.size());
            }
            // The remaining note is saved only if it has items; a fresh note whose products were
            // all skipped is dropped.
            if (nfce != null && nfce.getItens().size() > 0) {
                UtilNFCeCalculos.calcularValores(nfce);
                StaticObjects.refreshNFCe(nfce);
                nfce = null;
            }
            // The skipped-product report appears only when at least one product was skipped.
            if (sb.length() > 0) {
                Alerts.showAlertInfo(sb.toString());
            }
        } catch (ExceptionImpostoPisCofins ex) {
            Logger.getLogger(OutrasOpcoesController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (ExceptionImpostoIcms ex) {
            Logger.getLogger(OutrasOpcoesController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (ExceptionImpostoIPI ex) {
            Logger.getLogger(OutrasOpcoesController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        } catch (Exception ex) {
            Logger.getLogger(OutrasOpcoesController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    /**
     * Offers every price table and returns the user's answer cast to TabelaPrecoBase; the caller
     * treats a null answer as no table.
     */
    private TabelaPrecoBase getTabelaPreco() {
        List<TabelaPrecoBase> tabs = Main.getBean(ServiceTabelaPrecoBase.class).getAll();
        Object question = Alerts.showQuestion("Selecione uma tabela de preços", tabs.toArray(), TabelaPrecoBase.class);
        return (TabelaPrecoBase) question;
    }

    /**
     * The typed CPF/CNPJ is passed through ToolString.refina before the lookup. An unknown client
     * returns null; otherwise the user picks one of that client's billing units.
     */
    private UnidadeFatCliente getUnidadeFatClienteTest() {
        String cpfCnpj = Alerts.showAlertInput("Informe o CPF/CNPJ do cliente.");
        Cliente c = Main.getBean(ServiceCliente.class).getClient(ToolString.refina(cpfCnpj));
        if (c != null) {
            Object question = Alerts.showQuestion("Selecione uma unidade de Faturamento", c.getUnidadeFatClientes().toArray(), UnidadeFatCliente.class);
            return (UnidadeFatCliente) question;
        }
        return null;
    }

    /**
     * Follows the NFC-e flow step by step, but with the valid NF-e types, PeriodoEmissaoNFe and
     * the NF-e footer refresh. The open-note check also uses getNfceAberta.
     */
    private void cadastrarNovoPeriodoEmissaoNFe() {
        ServiceTipoEmissaoNFe tp = Main.getBean(ServiceTipoEmissaoNFe.class);
        List<TipoEmissaoNFe> lista = tp.getTipoEmissaoValidoNFe();
        final DialogComboBox dialog = Alerts.showDialogComboBox("Informe o Tipo de Emissão NF-e", lista);
        switch (dialog.getStatus()) {
            case 0:
                TipoEmissaoNFe valor = (TipoEmissaoNFe) dialog.getSelectedItem();
                if (valor != null) {
                    StaticObjects.checaExcluiNFCeTemp();
                    if (StaticObjects.getNfceAberta() != null) {
                        Alerts.showAlertInfo("Primeiro, finalize a NFe que está em aberto no sistema e em seguida altere o período de emissão!");
                        return;
                    }
                    PeriodoEmissaoNFe periodo = UtilPeriodoEmissao.criarPeriodoNFe(StaticObjects.getNFCeCaixa(), valor);
                    if (periodo != null) {
                        StaticObjects.setPeriodoEmissaoNFe(periodo);
                        Main.get().getFooterController().atualizaPeriodoEmissaoNFe();
                    }
                }
                break;
        }
    }

    private javax.print.PrintService[] impressorasRedesLocais() {
        // With a null flavour and null attributes, the lookup returns every print service the JVM
        // can see, with no filtering.
        return PrintServiceLookup.lookupPrintServices(null, null);
    }

    /**
     * dados is dereferenced straight away, so StaticObjects must already hold a configuration.
     * Each combo gets its own lookup, and a null or empty stored name leaves that combo
     * unselected.
     */
    private void setComboBoxImpressoras() {
        cmbImpressoraLaser.setLabel(lblImpressoraLaser);
        cmbImpressoraTermica.setLabel(lblImpressoraTermica);
        dados = StaticObjects.getDadosConfiguracaoLocal();
        cmbImpressoraLaser.setItems(FXCollections.observableArrayList(impressorasRedesLocais()));
        if (dados.getNomeImpressoraLaser() != null && !dados.getNomeImpressoraLaser().isEmpty()) {
            cmbImpressoraLaser.getSelectionModel().select(getImpressoraByNome(dados.getNomeImpressoraLaser()));
        }
        cmbImpressoraTermica.setItems(FXCollections.observableArrayList(impressorasRedesLocais()));
        if (dados.getNomeImpressoraTermica() != null && !dados.getNomeImpressoraTermica().isEmpty()) {
            cmbImpressoraTermica.getSelectionModel().select(getImpressoraByNome(dados.getNomeImpressoraTermica()));
        }
        chLiberarVenda.setSelected(ToolMethods.isEquals(dados.getTerminalPreVenda(), (short) 1));
    }

    /**
     * Matches case-insensitively, returns the first match and returns null when none matches; a
     * stored "hp-laser" would select a service named "HP-LASER".
     */
    private Object getImpressoraByNome(String nome) {
        javax.print.PrintService[] aux = impressorasRedesLocais();
        for (int i = 0; i < aux.length; i++) {
            javax.print.PrintService pf = aux[i];
            if (pf.getName().equalsIgnoreCase(nome)) {
                return pf;
            }
        }
        return null;
    }

    /**
     * Reads the available naturezas for the current company. A single entry is returned without
     * asking, several make the user choose, and a null or empty list returns null.
     */
    private NaturezaOperacao getNaturezaOperacaoTest(String codModDoc) {
        ServiceNaturezaOperacao service = Main.getBean(ServiceNaturezaOperacao.class);
        List<NaturezaOperacao> list = service.getAllNuterezaOperacaoDisponivelNFCe(StaticObjects.getEmpresa().getIdentificador());
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                return list.get(0);
            } else {
                return (NaturezaOperacao) Alerts.showQuestion("Selecione uma Natureza de Operação", list.toArray(), NaturezaOperacao.class);
            }
        }
        return null;
    }

    /**
     * Asks for the security password through a masked input and compares it with the options'
     * value using isEquals. A mismatch sets bloquearSenhaSeguranca to 1 and shows an error; a
     * match sets it to 0 and warns that ERP queries are off. In both cases the options are saved.
     */
    private void desabilitarConsultasTerminalPDV() {
        // GUARDANDO REFERENCIA
        NFCeOpcoes op = StaticObjects.getOpcoes();
        // SOLICITANDO SENHA
        String senha = Alerts.showAlertInputMask("Informe a senha de segurança para desabilitar consultas ao ERP!");
        // CONFIRMANDO SE SENHA ESTÁ OK.
        if (!ToolMethods.isEquals(op.getSenhaSeguranca(), senha)) {
            Alerts.showAlertError("Senha para desabilitar consultas ao ERP está incorreta!");
            op.setBloquearSenhaSeguranca((short) 1);
        } else {
            op.setBloquearSenhaSeguranca((short) 0);
            Alerts.showAlertInfo("Consultas ao ERP estão temporariamente desativadas! Tenha cuidado, e volte com as consultas assim que possível!");
        }
        // REFRESH NA CLASSE E NO BANCO.
        ServiceNFCeOpcoes serviceNFCe = Main.getBean(ServiceNFCeOpcoes.class);
        // The instance returned by save replaces the one in StaticObjects, so later reads see the
        // persisted state.
        op = serviceNFCe.save(op);
        StaticObjects.setOpcoes(op);
    }
}
