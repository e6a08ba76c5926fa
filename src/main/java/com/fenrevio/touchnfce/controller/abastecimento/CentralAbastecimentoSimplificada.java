/*
 * Drives the fuel station control screen: it lists pending pre-fueling records in a table, shows
 * one label per pump nozzle, and turns selected records into items of the open NFCe before
 * switching to the sales screen. Setup runs in a fixed order in initializeController: table
 * columns, saved column widths, the pump splash that receives listDeParaBicos, the master
 * connection and pump release, then the background threads. Only a master instance, as reported by
 * UtilCentralAbastecimento, sends commands to the automation; a slave runs only the nozzle status
 * thread, and both run the pending-records thread. The open NFCe is shared through StaticObjects,
 * and the sync thread's break flag is set around NFCe generation, calibration and automatic nozzle
 * release. Closing saves window geometry and column widths and stops the threads.
 */
package com.fenrevio.touchnfce.controller.abastecimento;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants.ConstEnumTipoPreco;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.MainEvents;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.abastecimento.auxiliar.HelperFuncoesSlave;
import com.fenrevio.touchnfce.controller.abastecimento.threads.ThreadShowAbastecimentosPendentes;
import com.fenrevio.touchnfce.controller.abastecimento.threads.ThreadSincronizacaoAutomacao;
import com.fenrevio.touchnfce.controller.abastecimento.threads.ThreadStatusBicoBombaCombustivelMaster;
import com.fenrevio.touchnfce.controller.abastecimento.threads.ThreadStatusBicoBombaCombustivelSlave;
import com.fenrevio.touchnfce.controller.alteracaopreco.AlteracaoPrecoController;
import com.fenrevio.touchnfce.controller.dialogs.DialogDateTimeTextField;
import com.fenrevio.touchnfce.controller.dialogs.DialogDoubleField;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.nfce.StyleChangingRowFactory;
import com.fenrevio.touchnfce.controller.splash.impl.SplashShowBombasCentralAbastecimento;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.listeners.ShortcutListener;
import com.fenrevio.touchnfce.model.BicoBombaCombustivel;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePreAbastecimento;
import com.fenrevio.touchnfce.model.NFCeStatusBicoBomba;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.modeltemp.DeParaBicoBomba;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.modeltemp.TipoPrecoCombustivel;
import com.fenrevio.touchnfce.properties.ConfPropertiesLoader;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePreAbastecimento;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class CentralAbastecimentoSimplificada extends BaseController {

    /**
     * Handed to the master status thread when it is created; nothing else in this class reads or
     * writes it.
     */
    private List<NFCeStatusBicoBomba> statusBicosSlave = new ArrayList<>();

    @FXML
    private Button btnBloquearBombas;
    @FXML
    private Button btnLiberarBombas;
    @FXML
    private Button btnAjustarRelogio;
    @FXML
    private Button btnAbastecimentoAndamento;
    @FXML
    private Button btnNfceAvulsa;
    @FXML
    private Button btnSair;
    @FXML
    private Button btnPreAbastecimento;
    @FXML
    private Button btnGerarNFCe;
    @FXML
    private TableView<NFCePreAbastecimento> tableAbastecPendentes;
    @FXML
    private HBox gridBombas;
    @FXML
    private HBox gridBombas1;
    @FXML
    private HBox gridBombas2;
    @FXML
    private TableColumn<NFCePreAbastecimento, String> columnDataAbastecimento;
    @FXML
    private TableColumn<NFCePreAbastecimento, String> columnBomba;
    @FXML
    private TableColumn<NFCePreAbastecimento, String> columnProduto;
    @FXML
    private TableColumn<NFCePreAbastecimento, String> columnBico;
    @FXML
    private TableColumn<NFCePreAbastecimento, String> columnValorUnit;
    @FXML
    private TableColumn<NFCePreAbastecimento, String> columnQuantidade;
    @FXML
    private TableColumn<NFCePreAbastecimento, String> columnValorTot;
    /**
     * Pairs each nozzle with its on-screen label. The same list goes to the splash, to each status
     * and sync thread, and to every per-nozzle menu action, which searches it by label identity to
     * find the nozzle to command.
     */
    List<DeParaBicoBomba> listDeParaBicos = new LinkedList<>();
    /**
     * Built with a style class name and installed as the pending table's row factory in
     * setPropertiesColumnsTable.
     */
    final StyleChangingRowFactory<NFCePreAbastecimento> rowFactory = new StyleChangingRowFactory<>("table-row-cell-green");
    @FXML
    private AnchorPane body;
    @FXML
    private ScrollPane scrollBombas;
    @FXML
    private GridPane gridAbastecimentos;
    @FXML
    private CheckBox chExibeTabela;
    @FXML
    private TabPane tabCentralAbast;
    @FXML
    private Tab tabAbastecimentos;
    @FXML
    private Tab tabOpcoes;

    /**
     * Set by setElements. Saving geometry and closing both dereference it, so setElements must
     * have run before Escape, btnSair or a window close reaches
     * savePropiertsControllerAbastecimento.
     */
    private Stage currentStage;
    /**
     * Loaded in initializeController and given the size and position of this stage and of the main
     * stage when the screen closes. salvarLarguras and restaurarLarguras use their own local
     * Properties named props, which hide this field.
     */
    private ConfPropertiesLoader props;

    /**
     * Background workers. Each is created only by its synchronized starter, and only when the
     * field is null or the thread has died. stopThreads interrupts them and resets all four to
     * null.
     */
    ThreadStatusBicoBombaCombustivelSlave threadStatusBicoBombaSlave;
    ThreadStatusBicoBombaCombustivelMaster threadStatusBicoBombaMaster;
    ThreadSincronizacaoAutomacao threadSincronizacaoAutomacao;
    ThreadShowAbastecimentosPendentes threadShowAbastecimentosPendentes;

    /**
     * Obtained from Main.getBean when the controller object is constructed, before
     * initializeController runs.
     */
    private ServiceTabelaPrecoBaseProduto serviceProduto = Main.getBean(ServiceTabelaPrecoBaseProduto.class);
    private ServiceNFCePreAbastecimento serviceNFCePreAbastecimento = Main.getBean(ServiceNFCePreAbastecimento.class);

    /**
     * Receives the open NFCe once per NFCe generation, after the items are added and before the
     * master releases nozzles.
     */
    private HelperFuncoesSlave helperFuncosSlave = new HelperFuncoesSlave();

    /**
     * Must be called with the stage that shows this screen. It publishes the stage to
     * StaticObjects and installs a close request handler that asks for confirmation. Answering YES
     * or OK blocks the pumps when configured, saves geometry and widths, stops the threads and
     * closes the stage; any other answer consumes the event, so the window stays open.
     */
    public void setElements(Stage currentStage) {
        this.currentStage = currentStage;
        StaticObjects.setCentralAbastecimentoController(currentStage);
        currentStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent t) {
                Optional<ButtonType> res = Alerts.showQuestion("Deseja realmente fechar a central de abastecimentos?");
                if (res.get().equals(ButtonType.YES) || res.get().equals(ButtonType.OK)) {
                    // Blocking runs before saving, while the threads are still alive;
                    // savePropiertsControllerAbastecimento then stops them and closes the stage.
                    bloquearBombasAoSair();
                    savePropiertsControllerAbastecimento();
                    StaticObjects.setCentralAbastecimentoController(null);
                } else {
                    // Consuming the close request cancels it, leaving the stage and all threads
                    // running.
                    t.consume();
                }
            }
        });
    }

    @Override
    protected void initializeController(ResourceBundle rb) {
        props = ConfPropertiesLoader.get();
        setEventsButtons();
        setPropertiesColumnsTable();
        // Reads the file that criarArquivoLarguraColunas wrote when the screen was last closed.
        restaurarLarguras("configuracao_tabela_bombas.txt");
        setAbastecimentosPendentesTable();
        // An unticked box means the table is shown; hiddenOrShowTableAbastecimentos applies that
        // state right after the splash closes.
        chExibeTabela.setSelected(false);
        showSplashBombas();
        hiddenOrShowTableAbastecimentos();
        initializeMaster();
        startThreads();
    }

    /**
     * showAndWait blocks until the splash closes, so label menus are attached only after the
     * splash has been given the three pump rows and listDeParaBicos. Any exception, including one
     * raised while attaching the menus, is logged and shown in an alert over this stage.
     */
    private void showSplashBombas() {
        try {
            SplashShowBombasCentralAbastecimento splash = new SplashShowBombasCentralAbastecimento(
                    gridBombas, gridBombas1, gridBombas2, listDeParaBicos);
            splash.showAndWait();
            showMenuSuspensoLabelBicos();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertError("Nao foi possivel liberar a bomba. Erro ao enviar comando a Automacao: " + ex.getMessage(), currentStage);
        }
    }

    /**
     * Sets the automation clock to the current time in extended mode. This happens only on the
     * master and only when the AtuaAutoDataHoraAutomacao option is affirmative; exceptions
     * propagate to initializeMaster.
     */
    private void atualizarDataHoraAutomacao() throws Exception {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        if (!ToolMethods.isAffirmative(StaticObjects.getOpcoes().getAtuaAutoDataHoraAutomacao())) {
            return;
        }

        UtilCentralAbastecimento.get().alterarRelogioModoExtendido(new Date());
    }

    /**
     * Called from the window close handler. On the master, with the LibBloquearBombasSaiEntrar
     * option affirmative, it blocks every pump without asking for authorization. Failures are
     * logged and the alert is queued with runLater, so the close still goes on.
     */
    public void bloquearBombasAoSair() {
        try {
            if (!UtilCentralAbastecimento.get().isControlMaster()) {
                return;
            }

            if (!ToolMethods.isAffirmative(StaticObjects.getOpcoes().getLibBloquearBombasSaiEntrar())) {
                return;
            }

            UtilCentralAbastecimento.get().bloqueiaAllBombaAbastecimento();

        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao alterar o preco na automacao: " + ex.getMessage());
        }
    }

    /**
     * Counterpart of bloquearBombasAoSair under the same option. On opening it releases the pumps
     * while excluding each nozzle that still has a pending record in the table. A nozzle with two
     * pending records is simply listed twice.
     */
    private void liberarBombasAoAbrir() throws Exception {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        if (!ToolMethods.isAffirmative(StaticObjects.getOpcoes().getLibBloquearBombasSaiEntrar())) {
            return;
        }

        // Reads the current table rows; the nozzles collected from them are passed as the
        // exclusion list.
        List<NFCePreAbastecimento> preAbastecimentos = tableAbastecPendentes.getItems();
        List<BicoBombaCombustivel> bicos = new LinkedList<>();
        preAbastecimentos.forEach(i -> bicos.add(i.getBico()));
        UtilCentralAbastecimento.get().liberarAllBombaAbastecimentoExceto(bicos);
    }

    @Override
    protected void requestFocusOnOpen() {
    }

    /**
     * Each column reads through the record to its nozzle, pump, product or values and wraps the
     * string in a new SimpleObjectProperty. A cell therefore holds a snapshot and shows changed
     * data only when the table asks for the value again.
     */
    private void setAbastecimentosPendentesTable() {
        columnBomba.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<NFCePreAbastecimento, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePreAbastecimento, String> param) {
                        return new SimpleObjectProperty(param.getValue().getBico().getBombaCombustivel().toString());
                    }
                });
        columnBico.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<NFCePreAbastecimento, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePreAbastecimento, String> param) {
                        return new SimpleObjectProperty(param.getValue().getBico().getDescricao());
                    }
                });
        columnProduto.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<NFCePreAbastecimento, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePreAbastecimento, String> param) {
                        // The auxiliary name is preferred when ToolMethods.isStrWithData accepts
                        // it; otherwise the product's main name is shown.
                        Produto produto = param.getValue().getBico().getGradeCor().getProdutoGrade().getProduto();
                        String str;
                        if (ToolMethods.isStrWithData(produto.getNomeAuxiliar())) {
                            str = produto.getNomeAuxiliar();
                        } else {
                            str = produto.getNome();
                        }
                        return new SimpleObjectProperty(str);
                    }
                });
        columnDataAbastecimento.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<NFCePreAbastecimento, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePreAbastecimento, String> param) {
                        // Formatted as two-digit day, month, hour and minute with a four-digit
                        // year.
                        return new SimpleObjectProperty(ToolDate.dateToStr(param.getValue().getDataAbastecimento(), "dd/MM/yyyy HH:mm"));
                    }
                });
        columnValorUnit.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<NFCePreAbastecimento, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePreAbastecimento, String> param) {
                        return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValorUnitario()));
                    }
                });
        columnQuantidade.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<NFCePreAbastecimento, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePreAbastecimento, String> param) {
                        // Quantity goes through the same monetary mask as the unit and total
                        // values.
                        return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getQuantidade()));
                    }
                });
        columnValorTot.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<NFCePreAbastecimento, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCePreAbastecimento, String> param) {
                        return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValorTotal()));
                    }
                }
        );
        // The table's right-click menu is attached once here, during initializeController.
        showMenuSuspensoTable();
    }

    /**
     * Multiple selection lets several pending records go into one NFCe, since gerarNFCe and
     * adicionaItens walk every selected row. The widths set here are only defaults:
     * restaurarLarguras runs right after and replaces any column that has a saved width. Numeric
     * columns are aligned to the bottom right.
     */
    private void setPropertiesColumnsTable() {
        tableAbastecPendentes.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_SUBSEQUENT_COLUMNS);
        tableAbastecPendentes.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        tableAbastecPendentes.setRowFactory(rowFactory);
        columnBomba.setPrefWidth(100);
        columnProduto.setPrefWidth(80);
        columnQuantidade.setPrefWidth(80);
        columnBico.setPrefWidth(60);
        columnValorUnit.setPrefWidth(80);
        columnValorTot.setPrefWidth(100);
        columnDataAbastecimento.setPrefWidth(50);
        columnValorUnit.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnQuantidade.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnValorTot.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * Each button shares its handler with a key in eventKey, so both paths behave the same; for
     * example, btnGerarNFCe and F5 both call gerarNFCe.
     */
    private void setEventsButtons() {
        btnAjustarRelogio.setOnAction(evt -> ajustaRelogioByModo());
        btnBloquearBombas.setOnAction(evt -> bloquearAllBombas());
        btnLiberarBombas.setOnAction(evt -> liberarAllBombas());
        btnAbastecimentoAndamento.setOnAction(evt -> abastecimentoAndamentos());
        btnNfceAvulsa.setOnAction(evt -> nfceAvulsa());
        // btnSair and Escape save and close directly, without the confirmation and pump blocking
        // of the window close handler, because Stage.close does not raise a close request.
        btnSair.setOnAction(evt -> voltarMenuPrincipal());
        btnPreAbastecimento.setOnAction(evt -> selectFirstAbastecimento());
        btnGerarNFCe.setOnAction(evt -> gerarNFCe());
        chExibeTabela.setOnAction(evt -> hiddenOrShowTableAbastecimentos());
    }

    /**
     * The check box works inverted: ticked hides the table, unticked shows it.
     */
    private void hiddenOrShowTableAbastecimentos() {
        if (!chExibeTabela.isSelected()) {
            tableAbastecPendentes.setVisible(true);
        } else {
            tableAbastecPendentes.setVisible(false);
        }

    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * Function keys mirror the buttons and the two tabs. DOWN and F10 both select the first
     * pending row when no row is selected.
     */
    @Override
    public void eventKey(KeyEvent event) {
        switch (event.getCode()) {
            case DOWN:
                selectFirstAbastecimento();
                break;
            case F1:
                tabCentralAbast.getSelectionModel().select(tabAbastecimentos);
                break;
            case F2:
                tabCentralAbast.getSelectionModel().select(tabOpcoes);
                break;
            case F3:
                // setSelected does not fire the check box's action handler, so the visibility
                // change is applied by hand.
                chExibeTabela.setSelected(!chExibeTabela.isSelected());
                hiddenOrShowTableAbastecimentos();
                break;
            case F4:
                bloquearAllBombas();
                break;
            case F5:
                gerarNFCe();
                break;
            case F6:
                liberarAllBombas();
                break;
            case F7:
                ajustaRelogioByModo();
                break;
            case F8:
                abastecimentoAndamentos();
                break;
            case F9:
                nfceAvulsa();
                break;
            case F10:
                selectFirstAbastecimento();
                break;
            case ESCAPE:
                // Escape closes without the confirmation dialog and without bloquearBombasAoSair;
                // only a window close request goes through those.
                voltarMenuPrincipal();
                break;
            default:
                break;
        }
    }

    @Override
    public void paramsData(Class<? extends BaseController> aClass, Map data) {
    }

    /**
     * Takes the first entry of the price lookup for the nozzle's product as the record's cost and
     * suggested unit price; the unit price already on the record is left as it is. A null or empty
     * lookup throws, which aborts adicionaItens and reaches the error alert in gerarNFCe.
     */
    private void setValorCustoEReferencia(NFCePreAbastecimento pre) throws Exception {
        List<TempPesquisaProduto> prod = getProdutosPrecos(pre.getBico().getGradeCor().getProdutoGrade().getProduto().getIdentificador());
        if (prod != null && !prod.isEmpty()) {
            Double valorCusto = prod.get(0).getPrecoCusto();
            Double valorUnid = prod.get(0).getValorUnitario();
            pre.setValorCusto(valorCusto);
            pre.setValorUnitarioSugerido(valorUnid);
        } else {
            throw new Exception("Produto sem tabela de preço: " + pre.getBico().getGradeCor().getProdutoGrade().getProduto());
        }
    }

    /**
     * Ensures StaticObjects holds an open NFCe. If none exists, a model 65 NFCe is created and
     * stored, and the value returned by setNfceAberta is used from then on. A newly created NFCe
     * that comes back null or without items is removed again by setting the open NFCe to null. An
     * NFCe that was already open is left untouched.
     */
    private boolean criaNFCe() throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes, Exception {
        NFCe vo = getNFCe();
        boolean irTelaVendas = true;
        boolean NFCeCriada = false;
        if (vo == null) {
            vo = UtilNFCe.createNFCeModelo65(null);
            vo = StaticObjects.setNfceAberta(vo);
            irTelaVendas = true;
            NFCeCriada = true;
        }
        if (NFCeCriada) {
            if (vo == null || vo.getItens() == null || vo.getItens().isEmpty()) {
                StaticObjects.setNfceAberta(null);
                vo = StaticObjects.getNfceAberta();
            }
        }
        return irTelaVendas;

    }

    /**
     * Recalculates taxes and totals, then asks StaticObjects to refresh the NFCe display;
     * gerarNFCe calls it after the sales screen is shown.
     */
    private void atualizaTelaVendas() {
        atualizaCampoSubTotal();
        StaticObjects.refreshNFCe();
    }

    /**
     * Handles each selected record in selection order: it resolves the fiscal model, fills cost
     * and suggested price, saves the record and builds an NFCe item linked to it. Items are kept
     * in a local list and added to the open NFCe only when every record got a fiscal model, so a
     * missing model returns false and leaves the NFCe's items unchanged. Records handled before
     * that point have already been saved with a new modification date.
     */
    private boolean adicionaItens(NFCe vo) throws Exception {
        boolean irTelaVendas = true;
        List<NFCePreAbastecimento> aux = tableAbastecPendentes.getSelectionModel().getSelectedItems();
        List<NFCeItem> itens = new LinkedList<>();
        int i = 1;
        for (NFCePreAbastecimento pre : aux) {
            // The fiscal model depends on the product and on the client, delivery address, nature
            // of operation and company of the open NFCe. A null result abandons the whole batch.
            ModeloFiscal modeloFiscal = new AuxModeloFiscal().getModeloFiscalNFCe(pre.getBico().getGradeCor().getProdutoGrade().getProduto(),
                    getNFCe().getUnidadeFatCliente(), getNFCe().getNfcePessoa(), getNFCe().getEnderecoEntrega(), getNFCe().getNaturezaOperacao(),
                    getNFCe().getEmpresa(), true);
            System.out.println("PESQUISA MODELO : "+i+"\n");
            if (modeloFiscal == null) {
                irTelaVendas = false;
                return irTelaVendas;
            }
            setValorCustoEReferencia(pre);
            pre.setDataUltModificacao(new Date());
            // The instance returned by the service replaces the loop variable, so the item built
            // below links to the persisted record.
            pre = serviceNFCePreAbastecimento.save(pre);
            ParamTribCbsIbsClass paramTrib = new AuxParamTribCbsIbs().getParametrizacaoNFe(getNFCe(), pre.getBico().getGradeCor().getProdutoGrade().getProduto(),
                    modeloFiscal);
            NFCeItem item = new NFCeItem();               
            // Discount is passed as 0.0 and the tank's stock center is used. setPreAbastecimento
            // is called on what getNewNFCeItem returns; items carrying a record are the ones
            // liberaBombasAbastecimento later releases.
            UtilNFCe.getNewNFCeItem(item, getNFCe(), pre.getBico().getGradeCor(), modeloFiscal, paramTrib, pre.getQuantidade(),
                    0.0d, pre.getValorUnitario(), pre.getValorTotal(), pre.getValorCusto(), pre.getBico().getTanqueCombustivel().getCentroEstoque(),
                    "", false).setPreAbastecimento(pre);
            itens.add(item);
            System.out.println("ITEM : "+i+"\n");
            irTelaVendas = true;
            i++;
        }
        if (irTelaVendas) {
            // Reached with true only when the loop completed, so items from a partial batch are
            // never added.
            getNFCe().getItens().addAll(itens);
        }
        return irTelaVendas;
    }

    /**
     * The price lookup reads company, options, user and group from StaticObjects. It reads client,
     * representative, freight type, nature of operation and payment terms from the open NFCe, so
     * an open NFCe with transport data must exist before this is called.
     */
    private List<TempPesquisaProduto> getProdutosPrecos(Long idProd) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {

        HelperPrecos helper = Main.getBean(HelperPrecos.class);
        List<TempPesquisaProduto> prod = null;
        prod = helper.getProdutos(idProd, StaticObjects.getEmpresa(),
                getNFCe().getUnidadeFatCliente(), StaticObjects.getOpcoes(), getNFCe().getRepresentante(),
                StaticObjects.getUsuario(), StaticObjects.getGrupo(), getNFCe().getDadosTransporte().getTipoFrete(),
                getNFCe().getNaturezaOperacao(), getNFCe().getCondicoesPagamento(), null, null);
        return prod;

    }

    /**
     * Always reads the current open NFCe from StaticObjects, so a replacement made by criaNFCe or
     * by another screen is seen immediately.
     */
    private NFCe getNFCe() {
        return StaticObjects.getNfceAberta();
    }

    /**
     * Tax calculation errors are printed and shown to the user. The NFCe is still refreshed afterwards.
     */
    private void atualizaCampoSubTotal() {
        try {
            // Only the four tax exception types are handled here; any unchecked exception from the
            // calculation propagates to the caller.
            UtilNFCeCalculos.calcularValores(getNFCe());
        } catch (ExceptionImpostoPisCofins exceptionImpostoPisCofins) {
            exceptionImpostoPisCofins.printStackTrace();
            Alerts.showAlertError("Erro ao calcular os impostos: " + exceptionImpostoPisCofins.getMessage());
        } catch (ExceptionImpostoIcms exceptionImpostoIcms) {
            exceptionImpostoIcms.printStackTrace();
            Alerts.showAlertError("Erro ao calcular os impostos: " + exceptionImpostoIcms.getMessage());
        } catch (ExceptionImpostoIPI exceptionImpostoIpi) {
            exceptionImpostoIpi.printStackTrace();
            Alerts.showAlertError("Erro ao calcular os impostos: " + exceptionImpostoIpi.getMessage());
        } catch (ExceptionImpostoCbsIbs ex) {
            ex.printStackTrace();
            Alerts.showAlertError("Erro ao calcular os impostos: " + ex.getMessage());
        }
    }

    /**
     * Backs the reload menu item. stopThreads interrupts the threads and waits at least five
     * seconds on the calling JavaFX thread; startThreads then reconnects the master socket and
     * creates fresh threads. Any Throwable is logged and its alert is queued with runLater.
     */
    private void showAbastecimentosPendentesClear() {
        try {
            stopThreads();
            startThreads();
        } catch (Throwable ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao conectar na automacao: " + ex.getMessage());
        }
    }

    /**
     * Synchronized and guarded by isAlive, so repeated calls never start a second status thread
     * while one is running. A dead thread is replaced by a new one built on the same nozzle list.
     */
    private synchronized void threadStatusBicoBombaCombustivelSlave() {
        if (threadStatusBicoBombaSlave == null || !threadStatusBicoBombaSlave.isAlive()) {
            threadStatusBicoBombaSlave = new ThreadStatusBicoBombaCombustivelSlave(listDeParaBicos);
            threadStatusBicoBombaSlave.start();
            System.out.println("\n\nThread Status Bico Bomba Combustivel Slave");
        }
    }

    /**
     * Same guard as the slave starter; the master thread also receives statusBicosSlave.
     */
    private synchronized void threadStatusBicoBombaCombustivelMaster() {
        if (threadStatusBicoBombaMaster == null || !threadStatusBicoBombaMaster.isAlive()) {
            threadStatusBicoBombaMaster = new ThreadStatusBicoBombaCombustivelMaster(listDeParaBicos, statusBicosSlave);
            threadStatusBicoBombaMaster.start();
            System.out.println("\n\nThread Status Bico Bomba Combustivel Master");
        }
    }

    /**
     * Only called on the master, so threadSincronizacaoAutomacao is non-null only there, and only
     * while the automation connection is up; callers check isControlMaster and null.
     */
    private synchronized void threadThreadSincronizacaoAutomacao() {
        // A thread that has ended, for example after stopThreads, is replaced by a new instance on
        // the next call.
        if (threadSincronizacaoAutomacao == null || !threadSincronizacaoAutomacao.isAlive()) {
            threadSincronizacaoAutomacao = new ThreadSincronizacaoAutomacao(listDeParaBicos);
            threadSincronizacaoAutomacao.start();
            System.out.println("\n\nThread Status Bico Bomba Combustivel Master");
        }
    }

    /**
     * This class never sets the table's items itself, so the pending rows come from this thread,
     * which receives both the service and the table.
     */
    private synchronized void threadShowAbastecimentosPendentes() {
        if (threadShowAbastecimentosPendentes == null || !threadShowAbastecimentosPendentes.isAlive()) {
            threadShowAbastecimentosPendentes = new ThreadShowAbastecimentosPendentes(serviceNFCePreAbastecimento, tableAbastecPendentes);
            threadShowAbastecimentosPendentes.start();
            System.out.println("\n\nThread Abastecimentos pendetens iniciada");
        }
    }

    /**
     * One menu instance is built and reused; a secondary-button click on the table shows it at the
     * pointer's screen position. Its actions act on whatever is selected in the table when they
     * run.
     */
    private void showMenuSuspensoTable() {
        final ContextMenu cm = new ContextMenu();

        MenuItem it = new MenuItem("Gerar NFCe/NFe");
        it.setStyle("-fx-font: 12pt \"Helvetica\"");
        it.setOnAction(evt -> gerarNFCe());
        MenuItem it1 = new MenuItem("Abastecimento de Aferição");
        it1.setStyle("-fx-font: 12pt \"Helvetica\"");
        it1.setOnAction(evt -> gerarAbastecimentoAfericao());

        MenuItem it2 = new MenuItem("Recarregar/Reconectar Automação");
        it2.setStyle("-fx-font: 12pt \"Helvetica\"");
        it2.setOnAction(evt -> showAbastecimentosPendentesClear());

        cm.getItems().add(it);
        cm.getItems().add(it1);
        cm.getItems().add(it2);
        tableAbastecPendentes.addEventHandler(MouseEvent.MOUSE_CLICKED,
                new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t
            ) {
                if (t.getButton() == MouseButton.SECONDARY) {
                    cm.show(tableAbastecPendentes, t.getScreenX(), t.getScreenY());
                }
            }
        });

    }

    /**
     * Only nozzles whose getAtivo() equals 1 get a menu. Each of them gets its own ContextMenu
     * whose items capture that nozzle's label.
     */
    private void showMenuSuspensoLabelBicos() {
        for (DeParaBicoBomba d : listDeParaBicos) {
            if (d.getBico().getAtivo() == 1) {
                final ContextMenu cm = new ContextMenu();
                cm.getItems().addAll(getListOperacoesBomba(d.getLabel()));

                // addEventHandler keeps the right-click handler separate from the onMouseClicked
                // property set below, so setting that property does not remove the menu.
                d.getLabel().addEventHandler(MouseEvent.MOUSE_CLICKED,
                        new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent t) {
                        if (t.getButton() == MouseButton.SECONDARY) {
                            cm.show(d.getLabel(), t.getScreenX(), t.getScreenY());
                        }
                    }
                });

                d.getLabel().setOnMouseClicked(evt -> {
                    if (evt.getClickCount() == 2) {
                        if (d.getPreAbastecimento() == null) {
                            //abastecimento sem pre abastecimento
                        } else {
                            //Abastecimento com pre abastecimento
                        }
                    }
                });
            }
        }
    }

    /**
     * Every action receives the label, not the nozzle, and looks the nozzle up again in
     * listDeParaBicos when run. Only the release action catches here, because
     * methodLiberarAbastecimento throws; the other methods handle their own errors.
     */
    private List<MenuItem> getListOperacoesBomba(Label l) {
        List<MenuItem> list = new ArrayList<>();

        MenuItem m2 = new MenuItem("Alterar Preço");
        m2.setStyle("-fx-font: 12pt \"Helvetica\"");
        m2.setOnAction(evt -> methodAlterarPreco(l));

        MenuItem m3 = new MenuItem("Bloqueia Abastecimento");
        m3.setStyle("-fx-font: 12pt \"Helvetica\"");
        m3.setOnAction(evt -> methodBloqueiaBomba(l));

        MenuItem m4 = new MenuItem("Liberar Abastecimento");
        m4.setStyle("-fx-font: 12pt \"Helvetica\"");
        m4.setOnAction(evt -> {
            try {
                methodLiberarAbastecimento(l);
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
                Alerts.showAlertError("Nao foi possivel liberar a bomba. Erro ao enviar comando a Automacao: " + ex.getMessage(), currentStage);
            }
        });

        MenuItem m5 = new MenuItem("Parar Abastecimento");
        m5.setStyle("-fx-font: 12pt \"Helvetica\"");
        m5.setOnAction(evt -> methodPararAbastecimento(l));

        MenuItem m7 = new MenuItem("Pré Determinar Abastecimento por Valor");
        m7.setStyle("-fx-font: 12pt \"Helvetica\"");
        m7.setOnAction(evt -> methodPreDeterminarValorAbastecimento(l));

        list.add(m2);
        list.add(m3);
        list.add(m4);
        list.add(m5);
        list.add(m7);
        return list;
    }

    /**
     * On a slave this always returns false, so every command guarded by it is refused there
     * without a message. On the master, a user with the advanced fueling permission passes
     * directly. Otherwise the authorization login dialog opens with the operation type; a returned
     * user is logged as the authorizer and accepted, while no user shows an alert and returns
     * false.
     */
    private boolean autenticacaoUsuario(EnumConstNFCeTipoAutenticacao tipoAutenticacao) {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return false;
        }
        if (UtilPermissaoUsuario.isPermitidoAcessarOpcoesAvancadasAbastecimento()) {
            return true;
        }

        HashMap h = new HashMap();
        h.put("tipo_autenticacao", tipoAutenticacao);
        LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
        if (loginController.getUsuario() != null) {
            UtilPermissaoUsuario.createLogPermissaoUser(loginController.getUsuario(), tipoAutenticacao, null, null);
            return true;
        } else {
            Alerts.showAlertError("Você não possui autorização para realizar essa operação");
        }
        return false;
    }

    /**
     * Master only, and no authorization is asked. The dialog supplies a date and a mode: 0 selects
     * normal clock mode, and any other number selects extended mode. A null dialog or date does
     * nothing.
     */
    private void ajustaRelogioByModo() {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        try {
            DialogDateTimeTextField d = Alerts.showDialogDateTimeTextField(currentStage);
            if (d != null && d.getDateInf() != null) {
                Date dateAndTime = d.getDateInf();
                int modoAlteracao = d.getModoAlteracaoDate();
                if (dateAndTime != null) {
                    if (modoAlteracao == 0) {
                        UtilCentralAbastecimento.get().alterarRelogioModoNormal(dateAndTime);
                    } else {
                        UtilCentralAbastecimento.get().alterarRelogioModoExtendido(dateAndTime);
                    }
                }
            }
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao atualizar o relogio: " + ex.getMessage());
        }
    }

    /**
     * Processes the selected rows in this order: validate, set the sync break flag, ensure an open
     * NFCe, start it in the sales controller, clear the flag, optionally ask for the customer, and
     * add the items. Only after that does it release pumps and switch to the sales screen. The
     * finally block clears the break flag even when an exception escapes.
     */
    private void gerarNFCe() {
        try {
            if (tableAbastecPendentes.getSelectionModel().getSelectedItems() == null || tableAbastecPendentes.getSelectionModel().getSelectedItems().isEmpty()) {
                // The alert is queued with runLater, and the method returns at once.
                Platform.runLater(() -> Alerts.showAlertError("Selecione um abastecimento na tabela!"));
                return;
            }
            
            if (!isValidGeraNFCe()) {
                return;
            }

            // The break flag on the sync thread covers NFCe creation and is cleared again before
            // the customer dialog can open.
            if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(true);
            }
            boolean showTelaVendas = false;
            criaNFCe();
            setItemControllerVendas();
            HashMap h = new HashMap();
            h.put("NFCe", getNFCe());
            if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(false);
            }
            // The customer search opens only when the option equals 1, the NFCe has neither client
            // nor consumer, and it holds at most one item before this batch is added. A fresh NFCe
            // with no items qualifies; one with two items does not.
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getAbrirTelaClienteVenda(), (short) 1) && getNFCe().getUnidadeFatCliente() == null
                    && getNFCe().getNfCeConsumidor() == null && (getNFCe().getItens() == null || getNFCe().getItens().size() <= 1)) {
                Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
            }
            showTelaVendas = adicionaItens(getNFCe());
            // When adicionaItens returns false, none of the release or screen-switch steps run and
            // the screen stays here.
            if (showTelaVendas) {
                helperFuncosSlave.setaComandoLiberacaoSlave(getNFCe());
                liberaBombasAbastecimento(getNFCe());
                Main.get().mudaTela(Controllers.VENDA, h);
                StaticObjects.getVendasController().getTfProduto().requestFocus();
                atualizaTelaVendas();
            }
        } catch (Exception ex) {
            // When the exception chain names UK_NFCE_NUM_SER, the user is told a movement already
            // exists for this fueling. Every other error is shown as an info alert with its
            // message.
            if (ToolException.findException(ex, "UK_NFCE_NUM_SER")) {
                TLogger.get(getClass()).error(ex);
                Alerts.showAlertError("Já foi gerado movimentação pra este abastecimento.");
            } else {
                TLogger.get(getClass()).error(ex);
                Alerts.showAlertInfo("Erro ao gerar NFCe: " + ex.getMessage());
            }
        } finally {
            if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(false);
            }
        }
    }
    
    /**
     * Stops at the first selected record whose quantity or total is zero or less. For example, a
     * record with quantity 0.0 is rejected even when its total is positive.
     */
    private boolean isValidGeraNFCe() {
        for (NFCePreAbastecimento preAbastecimento : tableAbastecPendentes.getSelectionModel().getSelectedItems()) {                    
            if (preAbastecimento.getQuantidade() <= 0d) {
                Alerts.showAlertInfo("Quantidade abastecida é inválida. Quantidade deve ser maior que 0.");
                return false;
            }
            if (preAbastecimento.getValorTotal() <= 0d) {
                Alerts.showAlertInfo("Valor Total abastecido é inválido. O mesmo deve ser maior que 0.");
                return false;
            }
        }
        return true;
    }

    /**
     * Master only; the block authorization is required before every pump is blocked.
     */
    private void bloquearAllBombas() {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        try {
            if (!autenticacaoUsuario(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_OPCOES_ABAST_BLOQ_ABAST)) {
                return;
            }
            UtilCentralAbastecimento.get().bloqueiaAllBombaAbastecimento();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao alterar o preco na automacao: " + ex.getMessage());
        }

    }

    /**
     * Master only; the release authorization is required before every pump is released.
     */
    private void liberarAllBombas() {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        try {
            if (!autenticacaoUsuario(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_OPCOES_ABAST_LIB_ABAST)) {
                return;
            }
            UtilCentralAbastecimento.get().liberarAllBombaAbastecimento();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao liberar as bombas na automacao: " + ex.getMessage());
        }
    }

    /**
     * Master only, with no authorization; asks the automation for the fuelings currently in
     * progress.
     */
    private void abastecimentoAndamentos() {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        try {
            UtilCentralAbastecimento.get().leituraAbastecimentoAndamento();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao verificar abastecimentos em andamento na automacao: " + ex.getMessage());
        }
    }

    /**
     * Switches to the sales screen, passing Controllers.ABASTECIMENTO as the second argument. The
     * sync thread's break flag is set only for the duration of that switch call.
     */
    private void nfceAvulsa() {
        try {
            if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(true);
            }
            Main.get().mudaTela(Controllers.VENDA, Controllers.ABASTECIMENTO);
        } finally {
            if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(false);
            }
        }
    }

    private void voltarMenuPrincipal() {
        savePropiertsControllerAbastecimento();
    }

    /**
     * Keeps an existing selection: the first row is selected only when nothing is selected and the
     * table has rows.
     */
    private void selectFirstAbastecimento() {
        if (tableAbastecPendentes.getItems() != null && (!tableAbastecPendentes.getItems().isEmpty())) {
            if (tableAbastecPendentes.getSelectionModel().getSelectedItem() == null) {
                tableAbastecPendentes.getSelectionModel().selectFirst();
            }
        }
    }

    /**
     * Works on a fixed-size copy of the selection, so authorization logging and the calibration
     * call see the same records. After authorization the user must answer OK. Calibration is then
     * generated only on the master, so on a slave nothing happens after the prompts. An error
     * naming UK_ID_PRE_ABASTECIMENTO means the record was already used.
     */
    private void gerarAbastecimentoAfericao() {
        ObservableList<NFCePreAbastecimento> sel = tableAbastecPendentes.getSelectionModel().getSelectedItems();
        if (sel != null && (!sel.isEmpty())) {
            List aux = Arrays.asList(sel.toArray());
            if (autenticacaoUsuarioAfericao(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_ABASTECIMENTO_AFERICAO, aux)) {
                Optional<ButtonType> resp = Alerts.showQuestion("O(s) Pré Abastecimento(s) selecionado(s) é uma Aferição?");
                if (resp.isPresent()) {
                    if (resp.get() == ButtonType.OK) {
                        try {
                            if (UtilCentralAbastecimento.get().isControlMaster()) {
                                if (threadSincronizacaoAutomacao != null) {
                                    threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(true);
                                }
                                UtilCentralAbastecimento.get().gerarAfericaoPreAbastecimento(aux);
                            }
                        } catch (Exception ex) {
                            TLogger.get(getClass()).error(ex);
                            if (ToolException.findException(ex, "UK_ID_PRE_ABASTECIMENTO")) {
                                Alerts.showAlertError("Já foi gerado movimentação pra este abastecimento.");
                            } else {
                                Alerts.showAlertError("Erro ao gerar a aferição.");
                            }
                        } finally {
                            if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                                threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike autenticacaoUsuario, this does not check the master flag. A user with calibration
     * permission passes directly; otherwise the login dialog decides. An authorizing user is
     * logged once per record, so three records produce three log entries.
     */
    private boolean autenticacaoUsuarioAfericao(EnumConstNFCeTipoAutenticacao tipoAutenticacao, List<NFCePreAbastecimento> list) {
        if (UtilPermissaoUsuario.isPermitidoAcessarAbastecimentoAfericao()) {
            return true;
        }

        HashMap h = new HashMap();
        h.put("tipo_autenticacao", tipoAutenticacao);
        LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
        if (loginController.getUsuario() != null) {
            list.forEach(pr -> UtilPermissaoUsuario.createLogPermissaoUser(loginController.getUsuario(), tipoAutenticacao, null, pr));
            return true;
        } else {
            Alerts.showAlertError("Você não possui autorização para realizar essa operação", currentStage);
        }
        return false;
    }

    /**
     * Runs only on the master, and only when the BloquearBombaAuto option equals 1. Each NFCe item
     * that carries a pre-fueling record releases its nozzle, and items without one are skipped.
     * The first failure stops the loop, so later nozzles are not released.
     */
    private void liberaBombasAbastecimento(NFCe nfce) {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getBloquearBombaAuto(), (short) 1)) {
            if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(true);
            }
            try {
                for (NFCeItem i : nfce.getItens()) {
                    if (i.getPreAbastecimento() != null) {
                        UtilCentralAbastecimento.get().liberarBombaAbastecimento(i.getPreAbastecimento().getBico());
                    }
                }
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
                Alerts.showAlertError("Nao foi possivel liberar a bomba. Erro ao enviar comando a Automacao: " + ex.getMessage(), currentStage);
            } finally {
                if (UtilCentralAbastecimento.get().isControlMaster() && threadSincronizacaoAutomacao != null) {
                    threadSincronizacaoAutomacao.setBreakThreadSincAutomacao(false);
                }
            }

        }
    }

    /**
     * When no sales controller exists yet, nothing is started here.
     */
    private void setItemControllerVendas() {
        if (StaticObjects.getVendasController() != null) {
            StaticObjects.getVendasController().iniciaNFCe();
        }
    }

    /**
     * Shared close path for btnSair, Escape and the window close handler. Geometry of this stage
     * and of the main stage goes into props, threads are stopped (which blocks for at least five
     * seconds), column widths are written, and the stage is closed. Restoring the shortcut
     * listener to the main stage's controller is queued with runLater, so it runs after this
     * method returns.
     */
    private void savePropiertsControllerAbastecimento() {
        props.setHeigthAbastecimentoScreen(currentStage.getHeight());
        props.setWidthAbastecimentoScreen(currentStage.getWidth());
        props.setXAbastecimentoScreen(currentStage.getX());
        props.setYAbastecimentoScreen(currentStage.getY());
        Stage menuPrincipal = Main.get().getPrimaryStage();
        props.setHeigthMenuScreen(menuPrincipal.getHeight());
        props.setWidthMenuScreen(menuPrincipal.getWidth());
        props.setXMenuScreen(menuPrincipal.getX());
        props.setYMenuScreen(menuPrincipal.getY());
        StaticObjects.setCentralAbastecimentoController(null);
        stopThreads();
        criarArquivoLarguraColunas();
        currentStage.close();
        Platform.runLater(() -> {
            MainEvents.getInstance().setListener((ShortcutListener) Main.get().getFxmlLoader().getController(),
                    Main.get().getPrimaryStage());
        });
    }

    /**
     * Master only, and authorization is required. The label is matched by identity to find its
     * nozzle; a label not found in listDeParaBicos ends the method. The price dialog starts with a
     * previous price of 0 and returns a map with the new price under novoPreco and the price type
     * under formaPag; a null map sends nothing.
     */
    private void methodAlterarPreco(Label l) {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        if (!autenticacaoUsuario(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_OPCOES_ABAST_ALT_PRECO)) {
            return;
        }

        BicoBombaCombustivel bicoEvt = null;

        for (DeParaBicoBomba bm : listDeParaBicos) {
            if (l.equals(bm.getLabel())) {
                bicoEvt = bm.getBico();
                break;
            }
        }

        if (bicoEvt == null) {
            return;
        }

        HashMap h = new HashMap();
        h.put("precoAnterior", 0d);
        try {
            AlteracaoPrecoController alteracaoPrecController = (AlteracaoPrecoController) Main.get().showDialog(Controllers.ALTERACAO_PRECO, h);

            HashMap retorno = alteracaoPrecController.getHashRetorno();

            if (retorno != null) {
                Double preco = (Double) retorno.get("novoPreco");
                TipoPrecoCombustivel tp = (TipoPrecoCombustivel) retorno.get("formaPag");

                // The numeric type from the dialog is converted to the automation's price type
                // before the price is sent.
                UtilCentralAbastecimento.get().alterarPrecoCombustivel(bicoEvt, ConstEnumTipoPreco.get(tp.getTipo()), preco);
            }
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao alterar o preco na automacao: " + ex.getMessage());
        }

    }

    /**
     * Master only, and authorization is required; blocks just the nozzle behind the clicked label.
     */
    private void methodBloqueiaBomba(Label l) {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        try {

            if (!autenticacaoUsuario(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_OPCOES_ABAST_BLOQ_ABAST)) {
                return;
            }

            BicoBombaCombustivel bicoEvt = null;

            for (DeParaBicoBomba bm : listDeParaBicos) {
                if (l.equals(bm.getLabel())) {
                    bicoEvt = bm.getBico();
                    break;
                }
            }

            if (bicoEvt == null) {
                return;
            }

            UtilCentralAbastecimento.get().bloqueiaBombaAbastecimento(bicoEvt);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao bloquear as bombas: " + ex.getMessage());
        }
    }

    /**
     * Unlike its siblings, this method lets exceptions escape; the menu action that calls it logs
     * them and shows an alert.
     */
    private void methodLiberarAbastecimento(Label l) throws Exception {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        if (!autenticacaoUsuario(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_OPCOES_ABAST_LIB_ABAST)) {
            return;
        }

        BicoBombaCombustivel bicoEvt = null;

        for (DeParaBicoBomba bm : listDeParaBicos) {
            if (l.equals(bm.getLabel())) {
                bicoEvt = bm.getBico();
                break;
            }
        }

        if (bicoEvt == null) {
            return;
        }
        UtilCentralAbastecimento.get().liberarBombaAbastecimento(bicoEvt);
    }

    /**
     * Master only, and authorization is required; stops the fueling in progress on the label's
     * nozzle.
     */
    private void methodPararAbastecimento(Label l) {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        try {

            if (!autenticacaoUsuario(EnumConstNFCeTipoAutenticacao.AUTENTICACAO_OPCOES_ABAST_PARAR_ABAST)) {
                return;
            }

            BicoBombaCombustivel bicoEvt = null;

            for (DeParaBicoBomba bm : listDeParaBicos) {
                if (l.equals(bm.getLabel())) {
                    bicoEvt = bm.getBico();
                    break;
                }
            }

            if (bicoEvt == null) {
                return;
            }

            UtilCentralAbastecimento.get().pararAbastaecimento(bicoEvt);
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao parar o abastecimento: " + ex.getMessage());
        }
    }

    /**
     * Master only, but no authorization is asked. After the nozzle is found, the value dialog must
     * return a positive number; null, zero or negative values send nothing. For example, entering
     * 50.0 presets that amount on the nozzle.
     */
    private void methodPreDeterminarValorAbastecimento(Label l) {
        if (!UtilCentralAbastecimento.get().isControlMaster()) {
            return;
        }

        try {
            BicoBombaCombustivel bicoEvt = null;

            for (DeParaBicoBomba bm : listDeParaBicos) {
                if (l.equals(bm.getLabel())) {
                    bicoEvt = bm.getBico();
                    break;
                }
            }

            if (bicoEvt == null) {
                return;
            }
            DialogDoubleField d = (DialogDoubleField) Main.get().showDialog(Controllers.DIALOG_DOUBLE_FIELD);
            if (d.getValorInformado() == null || d.getValorInformado() <= 0d) {
                return;
            }

            UtilCentralAbastecimento.get().preDeterminarValorAbastecimento(bicoEvt, d.getValorInformado());
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao predeterminar o valor de abastecimento: " + ex.getMessage());
        }
    }

    /**
     * The file lives in the process working directory. createNewFile only decides which message is
     * printed, since salvarLarguras overwrites the file either way. An IOException is logged and
     * closing goes on.
     */
    private void criarArquivoLarguraColunas() {
        try {
            File arquivo = new File("configuracao_tabela_bombas.txt");

            if (arquivo.createNewFile()) {
                System.out.println("Arquivo criado: " + arquivo.getAbsolutePath());
            } else {
                System.out.println("Arquivo já existe.");
            }
            salvarLarguras(arquivo.getAbsolutePath());
        } catch (IOException ex) {
            Logger.getLogger(CentralAbastecimentoSimplificada.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes one property per column in current order, keyed coluna0, coluna1 and so on, holding
     * the rendered width rather than the preferred one. With three columns, for example, the keys
     * run from coluna0 to coluna2.
     */
    public void salvarLarguras(String nomeArquivo) throws IOException {
        Properties props = new Properties();

        int index = 0;
        for (TableColumn<?, ?> coluna : tableAbastecPendentes.getColumns()) {
            props.setProperty("coluna" + index, String.valueOf(coluna.getWidth()));
            index++;
        }

        try (FileOutputStream out = new FileOutputStream(nomeArquivo)) {
            props.store(out, "Larguras das colunas");
        }
    }

    /**
     * Widths are matched by position, so reordering columns applies saved widths to other columns.
     * A missing or unreadable file leaves the defaults from setPropertiesColumnsTable, and a
     * missing key skips that column. A non-numeric value throws NumberFormatException, which this
     * catch does not cover.
     */
    private void restaurarLarguras(String nomeArquivo) {
        try {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream(nomeArquivo)) {
                props.load(in);
            }

            int index = 0;
            for (TableColumn<?, ?> coluna : tableAbastecPendentes.getColumns()) {
                String largura = props.getProperty("coluna" + index);
                if (largura != null) {
                    coluna.setPrefWidth(Double.parseDouble(largura));
                }
                index++;
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Runs once on opening, master only. A failure to connect skips the pump release and the clock
     * update; any Throwable is logged and its alert is queued with runLater.
     */
    private void initializeMaster() {
        if (UtilCentralAbastecimento.get().isControlMaster()) {
            try {
                UtilCentralAbastecimento.get().connectSocketAutomacao(); //conecta em servidor socket
                liberarBombasAoAbrir();
                atualizarDataHoraAutomacao();
            } catch (Throwable ex) {
                TLogger.get(getClass()).error(ex);
                Alerts.showAlertErrorRunLater("Erro ao conectar na automacao: " + ex.getMessage());
            }
        }
    }

    /**
     * On the master, the socket connection is requested here as well, because the reload menu
     * calls this after stopThreads. If connecting throws, neither master thread starts. The
     * pending-records thread starts in every case, since it sits outside the try.
     */
    private void startThreads() {
        if (UtilCentralAbastecimento.get().isControlMaster()) {
            try {
                UtilCentralAbastecimento.get().connectSocketAutomacao(); //conecta em servidor socket
                threadStatusBicoBombaCombustivelMaster(); //prepara a thread de status dos bicos
                threadThreadSincronizacaoAutomacao(); //prepara a thread de sincronizacao da automacao a nivel de comandos de abastecimento
            } catch (Throwable ex) {
                TLogger.get(getClass()).error(ex);
                Alerts.showAlertErrorRunLater("Erro ao conectar na automacao: " + ex.getMessage());
            }
        } else {
            threadStatusBicoBombaCombustivelSlave(); //prepara a thread de status dos bicos apenas atualiza os status na tela slave
        }
        threadShowAbastecimentosPendentes(); //thread apenas para pesquisar abastecimentos pendentes
    }
    
    /**
     * Makes up to five rounds: interrupt each existing thread, sleep five seconds, then stop once
     * every thread is null or reports its interrupt flag set. A thread that clears its flag keeps
     * the loop going, so in the worst case the caller is blocked about 25 seconds before the
     * alert. All four fields are reset to null afterwards either way, so the next startThreads
     * creates new threads.
     */
    private void stopThreads() {
        int count = 0;
        do {
            if (threadStatusBicoBombaMaster != null) {
                threadStatusBicoBombaMaster.interrupt();
            }
            if (threadShowAbastecimentosPendentes != null) {
                threadShowAbastecimentosPendentes.interrupt();
            }
            if (threadStatusBicoBombaSlave != null) {
                threadStatusBicoBombaSlave.interrupt();
            }
            if (threadSincronizacaoAutomacao != null) {
                threadSincronizacaoAutomacao.interrupt();
            }
            try {
                // An interrupt of the calling thread during the sleep is only logged, and the loop
                // continues.
                Thread.sleep(Duration.ofSeconds(5));
            } catch (InterruptedException ex) {
                Logger.getLogger(CentralAbastecimentoSimplificada.class.getName()).log(Level.SEVERE, null, ex);
            }
            // threads que nao foram criadas (null) nao impedem a parada
            if ((threadSincronizacaoAutomacao == null || threadSincronizacaoAutomacao.isInterrupted())
                    && (threadStatusBicoBombaMaster == null || threadStatusBicoBombaMaster.isInterrupted())
                    && (threadShowAbastecimentosPendentes == null || threadShowAbastecimentosPendentes.isInterrupted())
                    && (threadStatusBicoBombaSlave == null || threadStatusBicoBombaSlave.isInterrupted())) {
                break;
            }
            count++;
        } while (count < 5);
        // count reaches 5 only when no round met the stop condition.
        if (count >= 5) {
            Alerts.showAlertError("Nao foi possivel parar todas as Threads de comunicacao. Reinicie o sistema.");
        }
        threadSincronizacaoAutomacao = null;
        threadStatusBicoBombaSlave = null;
        threadStatusBicoBombaMaster = null;
        threadShowAbastecimentosPendentes = null;
    }
}
