/*
 * Displays a stored NFC-e as read-only form fields, single-value combo boxes and tables, and lets
 * the user export its XML or rebuild it. paramsData is the entry point: it stores the note, builds
 * the table columns made in code, binds labels, applies styles, wires listeners and finally fills
 * the header, items and payments, and the later steps rely on the earlier ones. Selecting an item
 * row fills the per-item value and tax tabs, and selecting a payment row fills the titles and
 * cheques tables. Most of these updates are posted with Platform.runLater, so selection and widths
 * are read after the current event. Function keys switch tabs and tables, and the rebuild path
 * asks about the emission date and unit values before it runs a blocking splash and reloads the
 * note from ServiceNFCe.
 */
package com.fenrevio.touchnfce.controller.nfce;

import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchButton;
import com.fenrevio.touchnfce.components.TouchCheckBox;
import com.fenrevio.touchnfce.components.TouchComboBox;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchRadioButton;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashReconstruirNFCe;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeChequeTerceiros;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeItemCofins;
import com.fenrevio.touchnfce.model.NFCeItemICMS;
import com.fenrevio.touchnfce.model.NFCeItemIpi;
import com.fenrevio.touchnfce.model.NFCeItemPis;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.nfe.AuxEnviaNota;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.tasks.utils.UtilXMLFile;
import com.fenrevio.touchnfce.utils.MaskField;

import java.awt.Desktop;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.util.Callback;

/**
 * Besides the injected FXML nodes, the state that matters is the note stored by paramsData, the
 * payment, title and cheque columns that iniciaColunas creates in code, and the three toggle
 * groups. Button actions and key shortcuts read all of these, so they assume paramsData has
 * already run.
 */
public class VisualizarNFCe extends BaseController {

    //FXML Labels
    @FXML
    private Label lblNaturezaOperacao;
    @FXML
    private Label lblCliente;
    @FXML
    private Label lblPessoaAutorizada;
    @FXML
    private Label lblCondicoesPagamento;
    @FXML
    private Label lblMeioPagamento;
    @FXML
    private Label lblSerie;
    @FXML
    private Label lblNrNota;
    @FXML
    private Label lblDataHoraEmissao;
    @FXML
    private Label lblDataHoraSaida;
    @FXML
    private Label lblChave;
    @FXML
    private Label lblTipoFrete;
    @FXML
    private Label lblTransportador;
    @FXML
    private Label lblValorFreteItem;
    @FXML
    private Label lblVrIcmsFCB;
    @FXML
    private Label lblNrItem;
    @FXML
    private Label lblProduto;
    @FXML
    private Label lblVrUnitario;
    @FXML
    private Label lblQuantidadeTotal;
    @FXML
    private Label lblValorTotal;
    @FXML
    private Label lblModeloFiscal;
    @FXML
    private Label lblCfop;
    @FXML
    private Label lblDesconto;
    @FXML
    private Label lblVrIcmsRetido;
    @FXML
    private Label lblPercentualDesconto;
    @FXML
    private Label lblValorDesconto;
    @FXML
    private Label lblDespesasAcessorias;
    @FXML
    private Label lblPercentualDespesasAcessorias;
    @FXML
    private Label lblValorDespesasAcessorias;
    @FXML
    private Label lblFrete;
    @FXML
    private Label lblPercentualFrete;
    @FXML
    private Label lblValorFrete;
    @FXML
    private Label lblIncidenciaIcms;
    @FXML
    private Label lblModalidadeIcms;
    @FXML
    private Label lblMotivoDesoneracao;
    @FXML
    private Label lblAliquotaIcms;
    @FXML
    private Label lblPercRedBCIcms;
    @FXML
    private Label lblDiferimento;
    @FXML
    private Label lblIcmsIsento;
    @FXML
    private Label lblVrIcms;
    @FXML
    private Label lblVrBCIcms;
    @FXML
    private Label lblAliquotaFCB;
    @FXML
    private Label lblIcmsOutros;
    @FXML
    private Label lblVrIcmsOperacao;
    @FXML
    private Label lblVrIcmsFCBlblVrIcmsRetido;
    @FXML
    private Label lblIcmsDiferimento;
    @FXML
    private Label lblVrBCIcmsFCB;
    @FXML
    private Label lblVrIcmsDesonerado;
    @FXML
    private Label lblIcmsTributado;
    @FXML
    private Label lblAliquotaIcmsRetido;
    @FXML
    private Label lblVrBCCalculoIcmsRetido;
    @FXML
    private Label lblAliquotaIcmsSimples;
    @FXML
    private Label lblVrIcmsSimples;
    @FXML
    private Label lblIncidenciaIpi;
    @FXML
    private Label lblClasseEnquadramento;
    @FXML
    private Label lblAliquotaIpi;
    @FXML
    private Label lblVrIpiTributado;
    @FXML
    private Label lblVrIpiIsento;
    @FXML
    private Label lblVrIpiOutros;
    @FXML
    private Label lblVrIpiIndustria;
    @FXML
    private Label lblIpiObservacao;
    @FXML
    private Label lblVrIpiComercio;
    @FXML
    private Label lblQuantidadeVendidaIpi;
    @FXML
    private Label lblIncidenciaPis;
    @FXML
    private Label lblVrBaseCalculo;
    @FXML
    private Label lblAliquotaPis;
    @FXML
    private Label lblValorPis;
    @FXML
    private Label lblAliquotaQuantidadePis;
    @FXML
    private Label lblQuantidadeVendidaPis;
    @FXML
    private Label lblIncidenciaCofins;
    @FXML
    private Label lblVrBaseCalculoCofins;
    @FXML
    private Label lblAliquotaCofins;
    @FXML
    private Label lblValorCofins;
    @FXML
    private Label lblAliquotaQuantidadeCofins;
    @FXML
    private Label lblQuantidadeVendidaCofins;
    //FXML TextFields
    @FXML
    private TouchTextField tfCliente;
    @FXML
    private TouchTextField tfPessoaAutorizada;
    @FXML
    private TouchTextField tfSerie;
    @FXML
    private TouchTextField tfNrNota;
    @FXML
    private TouchTextField tfDataHoraEmissao;
    @FXML
    private TouchTextField tfDataHoraSaida;
    @FXML
    private TouchTextField tfChave;
    @FXML
    private TouchTextField tfNrItem;
    @FXML
    private TouchTextField tfProduto;
    @FXML
    private TouchTextField tfCfop;
    @FXML
    private TouchTextField tfIncidenciaICMS;
    @FXML
    private TouchTextField tfModalidadeIcms;
    @FXML
    private TouchTextField tfMotivoDesoneracao;
    @FXML
    private TouchTextField tfIncidenciaIpi;
    @FXML
    private TouchTextField tfClasseEnquadramento;
    @FXML
    private TouchTextField tfIncidenciaPis;
    @FXML
    private TouchTextField tfIncidenciaCofins;
    //FXML DoubleFields
    @FXML
    private TouchDoubleField tfValorFreteItem;
    @FXML
    private TouchDoubleField tfVrUnitario;
    @FXML
    private TouchDoubleField tfQuantidadeTotal;
    @FXML
    private TouchDoubleField tfValorTotal;
    @FXML
    private TouchDoubleField tfPercentualDesconto;
    @FXML
    private TouchDoubleField tfValorDesconto;
    @FXML
    private TouchDoubleField tfPercentualDespesasAcessorias;
    @FXML
    private TouchDoubleField tfValorDespesasAcessorias;
    @FXML
    private TouchDoubleField tfPercentualFrete;
    @FXML
    private TouchDoubleField tfValorFrete;
    @FXML
    private TouchDoubleField tfAliquotaIcms;
    @FXML
    private TouchDoubleField tfPercRedBCIcms;
    @FXML
    private TouchDoubleField tfDiferimento;
    @FXML
    private TouchDoubleField tfIcmsIsento;
    @FXML
    private TouchDoubleField tfVrIcms;
    @FXML
    private TouchDoubleField tfVrBCIcms;
    @FXML
    private TouchDoubleField tfAliquotaFCB;
    @FXML
    private TouchDoubleField tfIcmsOutros;
    @FXML
    private TouchDoubleField tfVrIcmsOperacao;
    @FXML
    private TouchDoubleField tfVrIcmsFCB;
    @FXML
    private TouchDoubleField tfVrIcmsRetido;
    @FXML
    private TouchDoubleField tfVrIcmsDiferimento;
    @FXML
    private TouchDoubleField tfVrBCIcmsFCB;
    @FXML
    private TouchDoubleField tfVrIcmsDesonerado;
    @FXML
    private TouchDoubleField tfIcmsTributado;
    @FXML
    private TouchDoubleField tfAliquotaIcmsRetido;
    @FXML
    private TouchDoubleField tfVrBCCalculoIcmsRetido;
    @FXML
    private TouchDoubleField tfAliquotaIcmsSimples;
    @FXML
    private TouchDoubleField tfVrIcmsSimples;
    @FXML
    private TouchDoubleField tfAliquotaIpi;
    @FXML
    private TouchDoubleField tfVrIpiTributado;
    @FXML
    private TouchDoubleField tfVrIpiIsento;
    @FXML
    private TouchDoubleField tfVrIpiOutros;
    @FXML
    private TouchDoubleField tfVrIpiIndustria;
    @FXML
    private TouchDoubleField tfIpiObservacao;
    @FXML
    private TouchDoubleField tfVrIpiComercio;
    @FXML
    private TouchDoubleField tfQuantidadeVendidaIpi;
    @FXML
    private TouchDoubleField tfAliquotaPis;
    @FXML
    private TouchDoubleField tfValorPis;
    @FXML
    private TouchDoubleField tfAliquotaQuantidadePis;
    @FXML
    private TouchDoubleField tfQuantidadeVendidaPis;
    @FXML
    private TouchDoubleField tfVrBaseCalculoCofins;
    @FXML
    private TouchDoubleField tfAliquotaCofins;
    @FXML
    private TouchDoubleField tfValorCofins;
    @FXML
    private TouchDoubleField tfAliquotaQuantidadeCofins;
    @FXML
    private TouchDoubleField tfQuantidadeVendidaCofins;
    @FXML
    private TouchDoubleField tfVrBaseCalculo;
    //FXML RadioButtons
    @FXML
    private TouchRadioButton rbPercentualDesconto;
    @FXML
    private TouchRadioButton rbValorDesconto;
    @FXML
    private TouchRadioButton rbPercentualDespesasAcessorias;
    @FXML
    private TouchRadioButton rbValorDespesasAcessorias;
    @FXML
    private TouchRadioButton rbPercentualFrete;
    @FXML
    private TouchRadioButton rbValorFrete;
    //FXML TabPanes
    @FXML
    private TabPane tabPaneDados;
    @FXML
    private TabPane tabOpcoesItem;
    //FXML Tabs
    @FXML
    private Tab tabDadosGerais;
    @FXML
    private Tab tabTransportador;
    @FXML
    private Tab tabItens;
    @FXML
    private Tab tabValorAcessorios;
    @FXML
    private Tab tabIcms;
    @FXML
    private Tab tabIpi;
    @FXML
    private Tab tabPis;
    @FXML
    private Tab tabCofins;
    @FXML
    private Tab tabPagamentos;
    //FXML ComboBoxes
    @FXML
    private TouchComboBox cmbNaturezaOperacao;
    @FXML
    private TouchComboBox cmbCondicoesPagamento;
    @FXML
    private TouchComboBox cmbMeioPagamento;
    @FXML
    private TouchComboBox cmbTipoFrete;
    @FXML
    private TouchComboBox cmbTransportador;
    @FXML
    private TouchComboBox cmbModeloFiscal;
    //FXML TableViews
    @FXML
    private TableView<NFCeChequeTerceiros> tableCheques;
    @FXML
    private TableView<NFCeItem> tableItens;
    @FXML
    private TableView<NFCePagamento> tablePagamentos;
    @FXML
    private TableView<NFCeTitulo> tableTitulos;
    /**
     * Display-only flag for the selected item: setDadosItem checks it only when the item's status
     * equals (short) 0 and unchecks it for any other status.
     */
    @FXML
    private TouchCheckBox chItemCancelado;
    //Colunas tabela cheques
    private TableColumn<NFCeChequeTerceiros, String> columnFavorecido;
    /**
     * Unlike the FXML columns, these cheque columns are created in iniciaColunas and attached
     * under columnCheques in setPropertiesComponents, so they stay null until paramsData has run.
     * setChequesTable later sizes them as fixed shares of the table width.
     */
    private TableColumn<NFCeChequeTerceiros, String> columnNrCheque;
    private TableColumn<NFCeChequeTerceiros, String> columnAgencia;
    private TableColumn<NFCeChequeTerceiros, String> columnConta;
    private TableColumn<NFCeChequeTerceiros, String> columnValorCheque;
    private TableColumn<NFCeChequeTerceiros, String> columnDataVencimentoCheque;
    //Coluna tabela itens
    @FXML
    private TableColumn<NFCeItem, String> columnItens;
    //Colunas tabela pagamentos
    private TableColumn<NFCePagamento, String> columnMeioPagamento;
    /**
     * Payment columns built in iniciaColunas and nested under columnPagamentos; setPagamentosTable
     * splits the table width among them as 64, 12, 12 and 12 percent.
     */
    private TableColumn<NFCePagamento, String> columnValorBruto;
    private TableColumn<NFCePagamento, String> columnValorTroco;
    private TableColumn<NFCePagamento, String> columnValorLiquido;
    //Colunas tabela titulos
    private TableColumn<NFCeTitulo, String> columnCliente;
    /**
     * Title columns built in iniciaColunas and nested under columnTitulos; setTitulosTable splits
     * the width among them as 58, 15, 15 and 12 percent.
     */
    private TableColumn<NFCeTitulo, String> columnDataEmissao;
    private TableColumn<NFCeTitulo, String> columnDataVencimento;
    private TableColumn<NFCeTitulo, String> columnValor;
    //Colunas das tabelas
    @FXML
    private TableColumn columnPagamentos;
    @FXML
    private TableColumn columnTitulos;
    @FXML
    private TableColumn columnCheques;
    //FXML TouchButtons
    @FXML
    private TouchButton btnGerarXml;
    @FXML
    private TouchButton btnVoltar;
    @FXML
    private TouchButton btnReconstruir;
    //RadioGroups
    ToggleGroup groupDesconto = new ToggleGroup();
    /**
     * Together with groupDesconto above, these groups are attached to their percent/value radio
     * pairs in setPropertiesComponents. Selecting one button of a pair therefore deselects the
     * other when setValoresAcessorios picks each item's mode.
     */
    ToggleGroup groupDespesasAcessorias = new ToggleGroup();
    ToggleGroup groupFrete = new ToggleGroup();
    /**
     * The note being shown, taken from the "NFCe" entry of the map given to paramsData. XML export
     * does nothing while it is null, and the rebuild path uses it for the dates, the emission type
     * and the reload by identificador.
     */
    private NFCe nfce;
    private final TLogger logger = TLogger.get(VisualizarNFCe.class);
    /**
     * Obtained from Main's bean lookup when the controller is constructed; reconstruirNFCe uses it
     * to reread the note after the splash closes.
     */
    private final ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);

    /**
     * Wires the three buttons. The back and XML buttons do the same as Escape and F12 in eventKey,
     * while rebuild has no key and is reachable only through its button.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        btnVoltar.setOnAction((evt) -> {
            Main.get().mudaTela(Controllers.CONSISTENCIA_NFCE);
        });

        btnGerarXml.setOnAction(evt -> gerarXmlSemValidade());

        btnReconstruir.setOnAction(evt -> reconstruirNFCe());

    }

    /**
     * Runs on each opening. The map must carry an NFCe under the key "NFCe", and the cast throws
     * ClassCastException for any other type. The order matters: iniciaColunas must come before
     * setStyleComponents and setPropertiesComponents, which style and nest those columns and would
     * hit null fields otherwise, and all setup comes before setDadosNFCe fills the tables.
     */
    @Override
    public void paramsData(Class<? extends BaseController> aClass, Map data) {
        this.nfce = (NFCe) data.get("NFCe");
        iniciaColunas();
        setLabelComponents();
        setStyleComponents();
        setPropertiesComponents();
        setDadosNFCe(nfce);
    }

    /**
     * Fills the header and transport parts, then the item and payment tables. Each combo box works
     * as a display: its list holds only the note's own value, and selectFirst shows it. The
     * parameter, not the field, is the source, which lets reconstruirNFCe pass a freshly reloaded
     * note.
     */
    private void setDadosNFCe(NFCe nfce) {
        cmbNaturezaOperacao.setItems(FXCollections.observableArrayList(Arrays.asList(nfce.getNaturezaOperacao())));
        cmbNaturezaOperacao.getSelectionModel().selectFirst();
        cmbCondicoesPagamento.setItems(FXCollections.observableArrayList(Arrays.asList(nfce.getCondicoesPagamento())));
        cmbCondicoesPagamento.getSelectionModel().selectFirst();
        // The payment-method combo is refreshed only when payment conditions exist; otherwise it
        // keeps whatever it held before.
        if (nfce.getCondicoesPagamento() != null) {
            cmbMeioPagamento.setItems(FXCollections.observableArrayList(Arrays.asList(nfce.getCondicoesPagamento().getMeioPagamento())));
            cmbMeioPagamento.getSelectionModel().selectFirst();
        }

        // The client text prefers a billing unit's client, then a walk-in consumer, and is
        // otherwise blank. For a client with code "C7" the field reads "C7 - " followed by the
        // client's toString; when the code is null or empty, the identificador takes its place.
        if (nfce.getUnidadeFatCliente() != null) {
            String cliente = "";
            if (nfce.getUnidadeFatCliente().getCliente().getCodigoCliente() != null && !nfce.getUnidadeFatCliente().getCliente().getCodigoCliente().isEmpty()) {
                cliente += nfce.getUnidadeFatCliente().getCliente().getCodigoCliente();
            } else {
                cliente += nfce.getUnidadeFatCliente().getCliente().getIdentificador();
            }
            cliente += " - " + nfce.getUnidadeFatCliente().getCliente().toString();
            tfCliente.setText(cliente);
        } else if (nfce.getNfCeConsumidor() != null) {
            tfCliente.setText(nfce.getNfCeConsumidor().toString());
        } else {
            tfCliente.setText("");
        }
        // When there is no authorised person, the field is left as it was rather than cleared.
        if (nfce.getPessoaAutorizada() != null) {
            tfPessoaAutorizada.setText(nfce.getPessoaAutorizada().toString());
        }
        tfSerie.setText(nfce.getSerie());
        tfNrNota.setText(nfce.getNumero().toString());
        // Both dates are shown as day/month/year only, so any time of day stored with them is not
        // displayed.
        tfDataHoraEmissao.setText(ToolDate.dateToStr(nfce.getDataEmissao(), "dd/MM/yyyy"));
        tfDataHoraSaida.setText(ToolDate.dateToStr(nfce.getDataPrevSaida(), "dd/MM/yyyy"));
        tfChave.setText(nfce.getChaveNFCe());
        // Transport data is optional; without it the freight type, carrier and freight value
        // fields are left untouched.
        if (nfce.getDadosTransporte() != null) {
            cmbTipoFrete.setItems(FXCollections.observableArrayList(Arrays.asList(nfce.getDadosTransporte().getTipoFrete())));
            cmbTipoFrete.getSelectionModel().selectFirst();
            cmbTransportador.setItems(FXCollections.observableArrayList(Arrays.asList(nfce.getDadosTransporte().getTransportador())));
            cmbTransportador.getSelectionModel().selectFirst();
            // The tooltip repeats the carrier's text so that a name cut off in the combo can still
            // be read. It is skipped when the selected value is null.
            if(cmbTransportador.getSelectionModel().getSelectedItem() != null){
                cmbTransportador.setTooltip(new Tooltip(cmbTransportador.getSelectionModel().getSelectedItem().toString()));
            }
            tfValorFreteItem.setDouble(nfce.getDadosTransporte().getValorFrete());
        }
        // setItensNFCe also installs the key and click handlers of the payment table, not only
        // those of the item table.
        setItensNFCe(nfce);
        setPagamentosTable(nfce.getPagamentos());
    }

    /**
     * Makes the item column show each product's name as wrapping Text, hooks the keys and clicks
     * of the item and payment tables to the detail panes, then loads the note's items.
     */
    private void setItensNFCe(NFCe nfce) {
        columnItens.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getProduto().getNome());
        });
        columnItens.setCellFactory(new Callback<TableColumn<NFCeItem, String>, TableCell<NFCeItem, String>>() {
            @Override
            public TableCell<NFCeItem, String> call(TableColumn<NFCeItem, String> param) {
                TableCell<NFCeItem, String> cell = new TableCell<NFCeItem, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // Non-empty rows show the name wrapped to the column's width at the moment
                        // the cell is updated. Empty rows drop the graphic, so a reused cell does
                        // not keep an old name.
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item);
                                text.setWrappingWidth(columnItens.getWidth());
                                setGraphic(text);
                            }
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        // Only the up and down arrows refresh the item detail; other keys that move the selection
        // do not. The selection is read inside runLater, so it is taken after the current key
        // event has been fully processed.
        tableItens.setOnKeyPressed((evt) -> {
            switch (evt.getCode()) {
                case DOWN:
                    Platform.runLater(() -> {
                        setDadosItem(tableItens.getSelectionModel().getSelectedItem());
                    });
                    break;
                case UP:
                    Platform.runLater(() -> {
                        setDadosItem(tableItens.getSelectionModel().getSelectedItem());
                    });
                    break;
            }
        });
        // Any click, including one on an empty area, re-reads the selection; setDadosItem ignores
        // a null selection.
        tableItens.setOnMouseClicked((evt) -> {
            Platform.runLater(() -> {
                setDadosItem(tableItens.getSelectionModel().getSelectedItem());
            });
        });

        // observableArrayList copies the note's item list, so later changes to nfce.getItens() do
        // not appear in the table.
        tableItens.setItems(FXCollections.observableArrayList(nfce.getItens()));

        // Arrow keys on the payment table delegate to setTitulosChequesPagamento; the click
        // handler below makes the same checks inline.
        tablePagamentos.setOnKeyPressed((evt) -> {
            switch (evt.getCode()) {
                case DOWN:
                    Platform.runLater(() -> setTitulosChequesPagamento());
                    break;
                case UP:
                    Platform.runLater(() -> setTitulosChequesPagamento());
                    break;
            }
        });
        tablePagamentos.setOnMouseClicked((evt) -> {
            Platform.runLater(() -> {
                // A click with no row selected leaves both detail tables as they are.
                if (tablePagamentos.getSelectionModel().getSelectedItem() == null) {
                    return;
                }
                // A null or empty list clears the matching table, so the rows of a previously
                // selected payment do not stay on screen.
                if (tablePagamentos.getSelectionModel().getSelectedItem().getTitulos() != null && !tablePagamentos.getSelectionModel().getSelectedItem().getTitulos().isEmpty()) {
                    setTitulosTable(tablePagamentos.getSelectionModel().getSelectedItem().getTitulos());
                } else {
                    tableTitulos.getItems().clear();
                }
                if (tablePagamentos.getSelectionModel().getSelectedItem().getChequeTerceiros() != null && !tablePagamentos.getSelectionModel().getSelectedItem().getChequeTerceiros().isEmpty()) {
                    setChequesTable(tablePagamentos.getSelectionModel().getSelectedItem().getChequeTerceiros());
                } else {
                    tableCheques.getItems().clear();
                }
            });
        });

    }

    /**
     * Copies one item into the item and tax tabs and ignores null, which means no selection. The
     * work is posted to runLater once more, so callers that already run later add a further
     * deferral; posted tasks still run on the FX thread in the order they were posted.
     */
    private void setDadosItem(NFCeItem item) {
        if (item == null) {
            return;
        }
        Platform.runLater(() -> {
            tfProduto.setText(item.getProduto().getNome());
            tfNrItem.setText(item.getNumeroItem().toString());
            tfVrUnitario.setDouble(item.getValorUnitarioComercial());
            chItemCancelado.setSelected(ToolMethods.isEquals(item.getStatus(), (short) 0));
            tfQuantidadeTotal.setDouble(item.getQuantidadeComercial());
            tfValorTotal.setDouble(item.getValorTotal());
            cmbModeloFiscal.setItems(FXCollections.observableArrayList(Arrays.asList(item.getModeloFiscal())));
            cmbModeloFiscal.getSelectionModel().selectFirst();
            // The CFOP field joins code and description with " - ", so code 1234 with description
            // Sale shows "1234 - Sale".
            tfCfop.setText(item.getCfop().getCodigo() + " - " + item.getCfop().getDescricao());

            // The tax panes are filled in this order after the basic fields. Each one assumes its
            // tax object, and every code it calls toString on, is present.
            setValoresAcessorios(item);
            setDadosIcms(item.getIcms());
            setDadosIpi(item.getIpi());
            setDadosPis(item.getPis());
            setDadosCofins(item.getCofins());
        });
    }

    /**
     * For discount, accessory expenses and freight alike, the item's flag selects percent mode
     * when it equals the PERCENTUAL value and value mode otherwise. Only the field of the chosen
     * mode is written here. For example, an item with a 5 percent discount selects
     * rbPercentualDesconto and sets tfPercentualDesconto to 5, and tfValorDesconto is not touched.
     */
    private void setValoresAcessorios(NFCeItem item) {
        if (ToolMethods.isEquals(item.getPercValorDesconto(), EnumConstPercentualValor.PERCENTUAL.getValue())) {
            rbPercentualDesconto.setSelected(true);
            tfPercentualDesconto.setDouble(item.getPercentualDesconto());
        } else {
            rbValorDesconto.setSelected(true);
            tfValorDesconto.setDouble(item.getValorDesconto());
        }

        if (ToolMethods.isEquals(item.getPercValorDespAcess(), EnumConstPercentualValor.PERCENTUAL.getValue())) {
            rbPercentualDespesasAcessorias.setSelected(true);
            tfPercentualDespesasAcessorias.setDouble(item.getPercentualDespAcess());
        } else {
            rbValorDespesasAcessorias.setSelected(true);
            tfValorDespesasAcessorias.setDouble(item.getValorDespesasAcessorias());
        }

        if (ToolMethods.isEquals(item.getPercValorFrete(), EnumConstPercentualValor.PERCENTUAL.getValue())) {
            rbPercentualFrete.setSelected(true);
            tfPercentualFrete.setDouble(item.getPercentualFrete());
        } else {
            rbValorFrete.setSelected(true);
            // This writes the item freight field, which is separate from the transport freight
            // field filled by setDadosNFCe.
            tfValorFrete.setDouble(item.getValorFrete());
        }
    }

    /**
     * Writes every ICMS figure of the item into its field. Incidence and modality are turned into
     * text with toString, so both must be non-null; the exemption reason is handled separately
     * below.
     */
    private void setDadosIcms(NFCeItemICMS icms) {
        tfIncidenciaICMS.setText(icms.getIncidenciaIcms().toString());
        tfModalidadeIcms.setText(icms.getModalidadeIcms().toString());
        // The exemption reason is optional and the field is cleared when it is absent.
        if (icms.getMotivoDesoneracaoIcms() != null) {
            tfMotivoDesoneracao.setText(icms.getMotivoDesoneracaoIcms().toString());
        } else {
            tfMotivoDesoneracao.setText("");
        }
        // Rates, bases and values go in with setDouble. The FCB fields take the getters whose
        // names contain FundoCombPobreza.
        tfAliquotaIcms.setDouble(icms.getAliquotaIcms());
        tfPercRedBCIcms.setDouble(icms.getPercRedBCIcms());
        tfDiferimento.setDouble(icms.getPercDiferimento());
        tfVrBCIcms.setDouble(icms.getValorBcCalculoIcms());
        tfIcmsIsento.setDouble(icms.getValorIcmsIsento());
        tfVrIcms.setDouble(icms.getValorIcms());
        tfIcmsOutros.setDouble(icms.getValorIcmsOutros());
        tfAliquotaFCB.setDouble(icms.getAliquotaIcmsFundoCombPobreza());
        tfVrIcmsOperacao.setDouble(icms.getValoricmsOperacao());
        tfVrIcmsFCB.setDouble(icms.getValorIcmsFundoCombPobreza());
        tfVrIcmsRetido.setDouble(icms.getValorIcmsStRetido());
        tfAliquotaIcmsSimples.setDouble(icms.getAliquotaIcmsSimples());
        tfVrBCCalculoIcmsRetido.setDouble(icms.getValorBcCalculoIcmsStRetido());
        tfVrIcmsDiferimento.setDouble(icms.getValorIcmsDiferimento());
        tfVrBCIcmsFCB.setDouble(icms.getValorBcCalculoIcmsFundoCombPobreza());
        tfVrIcmsDesonerado.setDouble(icms.getValorIcmsDesonerado());
        tfIcmsTributado.setDouble(icms.getValorIcmsTributado());
        tfVrIcmsSimples.setDouble(icms.getValorIcmsSimples());
        tfAliquotaIcmsRetido.setDouble(icms.getAliquotaIcmsSTRetido());
    }

    /**
     * Follows the same pattern for IPI: incidence and enquadramento class are shown as text, and
     * every other figure as a number.
     */
    private void setDadosIpi(NFCeItemIpi ipi) {
        tfIncidenciaIpi.setText(ipi.getIncidenciaIpi().toString());
        tfClasseEnquadramento.setText(ipi.getClasseEnqIpi().toString());
        tfAliquotaIpi.setDouble(ipi.getAliquota());
        tfVrIpiTributado.setDouble(ipi.getValorIpiTributado());
        tfVrIpiIsento.setDouble(ipi.getValorIpiIsento());
        tfVrIpiOutros.setDouble(ipi.getValorIpiOutros());
        tfVrIpiIndustria.setDouble(ipi.getValorIpiIndustria());
        tfIpiObservacao.setDouble(ipi.getValorIpiObservacao());
        tfVrIpiComercio.setDouble(ipi.getValorIpiComercio());
        tfQuantidadeVendidaIpi.setDouble(ipi.getQuantidadeVendida());
    }

    /**
     * PIS and COFINS share the incidence getter getIncidenciaPisCofins. The PIS base goes into
     * tfVrBaseCalculo, which is the base field without a tax suffix.
     */
    private void setDadosPis(NFCeItemPis pis) {
        tfIncidenciaPis.setText(pis.getIncidenciaPisCofins().toString());
        tfVrBaseCalculo.setDouble(pis.getValorBaseCalculo());
        tfAliquotaPis.setDouble(pis.getAliquota());
        tfValorPis.setDouble(pis.getValor());
        tfAliquotaQuantidadePis.setDouble(pis.getAliquotaQuantidade());
        tfQuantidadeVendidaPis.setDouble(pis.getQuantidadeVendida());
    }

    /**
     * Mirrors setDadosPis for the COFINS fields.
     */
    private void setDadosCofins(NFCeItemCofins cofins) {
        tfIncidenciaCofins.setText(cofins.getIncidenciaPisCofins().toString());
        tfVrBaseCalculoCofins.setDouble(cofins.getValorBaseCalculo());
        tfAliquotaCofins.setDouble(cofins.getAliquota());
        tfValorCofins.setDouble(cofins.getValor());
        tfAliquotaQuantidadeCofins.setDouble(cofins.getAliquotaQuantidade());
        tfQuantidadeVendidaCofins.setDouble(cofins.getQuantidadeVendida());
    }

    /**
     * Shows the selected payment's titles and cheques, and clears each table whose list is null or
     * empty so it never keeps rows from another payment. With no selection it does nothing.
     */
    private void setTitulosChequesPagamento() {
        NFCePagamento pagamento = tablePagamentos.getSelectionModel().getSelectedItem();
        if (pagamento == null) {
            return;
        }
        if (pagamento.getTitulos() != null && !pagamento.getTitulos().isEmpty()) {
            setTitulosTable(pagamento.getTitulos());
        } else {
            tableTitulos.getItems().clear();
        }
        if (pagamento.getChequeTerceiros() != null && !pagamento.getChequeTerceiros().isEmpty()) {
            setChequesTable(pagamento.getChequeTerceiros());
        } else {
            tableCheques.getItems().clear();
        }
    }

    /**
     * Loads the payments and sizes the four payment columns as shares of the table width minus 6.
     * A table 606 wide leaves 600, which is split into 384 for the method and 72 each for gross,
     * net and change. The width is read inside runLater, on a later run of the FX thread rather
     * than during setup.
     */
    private void setPagamentosTable(List<NFCePagamento> pagamentos) {
        tablePagamentos.setItems(FXCollections.observableArrayList(pagamentos));
        Platform.runLater(() -> {
            double totalWidthTablePag = tablePagamentos.getWidth();
            totalWidthTablePag = totalWidthTablePag - 6;
            columnMeioPagamento.setPrefWidth(((totalWidthTablePag * 64 / 100)));
            columnValorBruto.setPrefWidth(((totalWidthTablePag * 12 / 100)));
            columnValorLiquido.setPrefWidth(((totalWidthTablePag * 12 / 100)));
            columnValorTroco.setPrefWidth(((totalWidthTablePag * 12 / 100)));
        });
    }

    /**
     * Loads the titles, focuses the table and selects the first row, then sizes the columns from
     * the width minus 36 as 58, 15, 15 and 12 percent. A table 536 wide leaves 500, split into
     * 290, 75, 75 and 60. The alignment styles repeat those set in setStyleComponents.
     */
    private void setTitulosTable(List<NFCeTitulo> titulos) {
        tableTitulos.setItems(FXCollections.observableArrayList(titulos));
        tableTitulos.requestFocus();
        tableTitulos.getSelectionModel().selectFirst();
        Platform.runLater(() -> {
            double totalWidthTableTit = tableTitulos.getWidth();
            totalWidthTableTit = totalWidthTableTit - 36;
            columnCliente.setPrefWidth(((totalWidthTableTit * 58 / 100)));
            columnDataEmissao.setPrefWidth(((totalWidthTableTit * 15 / 100)));
            columnDataVencimento.setPrefWidth(((totalWidthTableTit * 15 / 100)));
            columnValor.setPrefWidth(((totalWidthTableTit * 12 / 100)));
        });
        columnDataVencimento.setStyle("-fx-alignment: CENTER;");
        columnDataEmissao.setStyle("-fx-alignment: CENTER;");
        columnValor.setStyle("-fx-alignment: TOP_RIGHT;");
    }

    /**
     * Unlike setTitulosTable, this runs loading, focusing and selection inside runLater, and it
     * splits the full width with no margin as 35, 15, 14, 12, 12 and 12 percent: a table 800 wide
     * gives 280, 120, 112, 96, 96 and 96. When both tables are filled for one payment, the cheques
     * table ends up focused because its work runs later.
     */
    private void setChequesTable(List<NFCeChequeTerceiros> cheques) {
        Platform.runLater(() -> {
            tableCheques.setItems(FXCollections.observableArrayList(cheques));
            tableCheques.requestFocus();
            tableCheques.getSelectionModel().selectFirst();
            double totalWidthTableCheque = tableCheques.getWidth();
            columnFavorecido.setPrefWidth(((totalWidthTableCheque * 35 / 100)));
            columnNrCheque.setPrefWidth(((totalWidthTableCheque * 15 / 100)));
            columnAgencia.setPrefWidth(((totalWidthTableCheque * 14 / 100)));
            columnConta.setPrefWidth(((totalWidthTableCheque * 12 / 100)));
            columnValorCheque.setPrefWidth(((totalWidthTableCheque * 12 / 100)));
            columnDataVencimentoCheque.setPrefWidth(((totalWidthTableCheque * 12 / 100)));
        });
        // Alignment is set at once, outside the deferred block. The agency, account and
        // cheque-number columns get their right alignment only here, not in setStyleComponents.
        columnDataVencimentoCheque.setStyle("-fx-alignment: CENTER;");
        columnAgencia.setStyle("-fx-alignment: TOP_RIGHT;");
        columnConta.setStyle("-fx-alignment: TOP_RIGHT;");
        columnNrCheque.setStyle("-fx-alignment: TOP_RIGHT;");
    }

    /**
     * Left empty, so opening the view moves focus nowhere by itself; the tab-change listener and
     * the function keys do that.
     */
    @Override
    protected void requestFocusOnOpen() {}

    /**
     * Keyboard shortcuts: Escape returns to the consistency screen and F12 exports the XML from
     * any tab, while F1 to F4 pick the main tabs. F5 to F7 mean different things on the items and
     * payments tabs, and F8 to F11 act only on the items tab.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        switch (evt.getCode()) {
            case ESCAPE:
                Main.get().mudaTela(Controllers.CONSISTENCIA_NFCE);
                break;
            case F1:
                tabPaneDados.getSelectionModel().select(tabDadosGerais);
                break;
            case F2:
                tabPaneDados.getSelectionModel().select(tabTransportador);
                break;
            case F3:
                tabPaneDados.getSelectionModel().select(tabItens);
                break;
            case F4:
                tabPaneDados.getSelectionModel().select(tabPagamentos);
                // Selecting a tab that is already selected fires no change event, so this explicit
                // call still focuses the payment table. When the tab does change, the listener in
                // setPropertiesComponents runs the same method as well.
                requestFocusTablePagamentos();
                break;
            case F5:
                // On the items tab, F5 to F9 pick the value and tax sub-tabs. On the payments tab,
                // F5 clears the selection in titles and cheques, and F6 and F7 focus those tables.
                if (tabPaneDados.getSelectionModel().getSelectedItem() == tabItens) {
                    tabOpcoesItem.getSelectionModel().select(tabValorAcessorios);
                } else if (tabPaneDados.getSelectionModel().getSelectedItem() == tabPagamentos) {
                    tableTitulos.getSelectionModel().select(null);
                    tableCheques.getSelectionModel().select(null);
                }
                break;
            case F6:
                if (tabPaneDados.getSelectionModel().getSelectedItem() == tabItens) {
                    tabOpcoesItem.getSelectionModel().select(tabIcms);
                } else if (tabPaneDados.getSelectionModel().getSelectedItem() == tabPagamentos) {
                    tableTitulos.requestFocus();
                    tableTitulos.getSelectionModel().selectFirst();
                }
                break;
            case F7:
                if (tabPaneDados.getSelectionModel().getSelectedItem() == tabItens) {
                    tabOpcoesItem.getSelectionModel().select(tabIpi);
                } else if (tabPaneDados.getSelectionModel().getSelectedItem() == tabPagamentos) {
                    tableCheques.requestFocus();
                    tableCheques.getSelectionModel().selectFirst();
                }
                break;
            case F8:
                if (tabPaneDados.getSelectionModel().getSelectedItem() == tabItens) {
                    tabOpcoesItem.getSelectionModel().select(tabPis);
                }
                break;
            case F9:
                if (tabPaneDados.getSelectionModel().getSelectedItem() == tabItens) {
                    tabOpcoesItem.getSelectionModel().select(tabCofins);
                }
                break;
            // Puts focus back into the item table and reselects its first row, which also
            // refreshes the item tabs.
            case F10:
                if (tabPaneDados.getSelectionModel().getSelectedItem() == tabItens) {
                    requestFocusTableItens();
                }
                break;
            case F11:
                if (tabPaneDados.getSelectionModel().getSelectedItem() == tabItens) {
                    // Shows the fiscal-model combo's value in an info alert. It calls toString on
                    // the combo's selection, so setDadosItem must have filled the combo first.
                    Alerts.showAlertInfo(cmbModeloFiscal.getSelectionModel().getSelectedItem().toString());
                }
                break;
            case F12:
                gerarXmlSemValidade();
                break;
        }
    }

    /**
     * Focuses the item table, selects its first row and shows it. On an empty table the selection
     * is null and setDadosItem returns without changes.
     */
    private void requestFocusTableItens() {
        Platform.runLater(() -> {
            tableItens.requestFocus();
            tableItens.getSelectionModel().selectFirst();
            setDadosItem(tableItens.getSelectionModel().getSelectedItem());
        });
    }

    /**
     * Focuses the payment table, selects the first payment and passes its title and cheque lists
     * straight to the table setters. It expects at least one payment, because the selected item is
     * dereferenced without a null check.
     */
    private void requestFocusTablePagamentos() {
        Platform.runLater(() -> {
            tablePagamentos.requestFocus();
            tablePagamentos.getSelectionModel().selectFirst();
            setTitulosTable(tablePagamentos.getSelectionModel().getSelectedItem().getTitulos());
            setChequesTable(tablePagamentos.getSelectionModel().getSelectedItem().getChequeTerceiros());
        });

    }

    @Override
    public void eventAltControl(KeyEvent evt) {}

    /**
     * Creates in code the payment, title and cheque columns for which the FXML only provides
     * parent columns, and sets how each cell gets its text. Money values go through
     * MaskField.monetaryField and dates through ToolDate.dateToStr as day/month/year. The columns
     * become visible only after setPropertiesComponents adds them under their parents.
     */
    private void iniciaColunas() {
        columnMeioPagamento = new TableColumn("Meio Pagamento");
        columnValorBruto = new TableColumn("Valor Bruto");
        columnValorLiquido = new TableColumn("Valor Líquido");
        columnValorTroco = new TableColumn("Valor Troco");

        columnMeioPagamento.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getMeioPagamento().getDescricao());
        });
        columnMeioPagamento.setCellFactory(new Callback<TableColumn<NFCePagamento, String>, TableCell<NFCePagamento, String>>() {
            @Override
            public TableCell<NFCePagamento, String> call(TableColumn<NFCePagamento, String> param) {
                TableCell<NFCePagamento, String> cell = new TableCell<NFCePagamento, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // Payment-method cells always get a Text node, empty for blank rows,
                        // wrapped to the column width so that a long description breaks onto more
                        // lines.
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnMeioPagamento.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });
        columnValorBruto.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(MaskField.monetaryField(cellData.getValue().getValor()));
        });
        columnValorLiquido.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(MaskField.monetaryField(cellData.getValue().getValorLiquido()));
        });
        columnValorTroco.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(MaskField.monetaryField(cellData.getValue().getValorTroco()));
        });

        //Colunas tabela Titulos
        columnCliente = new TableColumn("Cliente");
        columnDataEmissao = new TableColumn("Data Emissão");
        columnDataVencimento = new TableColumn("Data Vencimento");
        columnValor = new TableColumn("Valor");

        columnCliente.setCellValueFactory((cellData) -> {
            // The client name is reached through the title's payment, its note, the note's billing
            // unit, the client and the person, so every link in that chain must be non-null for
            // the cell to be built.
            return new SimpleStringProperty(cellData.getValue().getNfcePagamento().getNfce().getUnidadeFatCliente().getCliente().getPessoa().getNome());
        });
        columnCliente.setCellFactory(new Callback<TableColumn<NFCeTitulo, String>, TableCell<NFCeTitulo, String>>() {
            @Override
            public TableCell<NFCeTitulo, String> call(TableColumn<NFCeTitulo, String> param) {
                TableCell<NFCeTitulo, String> cell = new TableCell<NFCeTitulo, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnCliente.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });
        // The issue-date column shows the title's getDataCadastro value as day/month/year.
        columnDataEmissao.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(ToolDate.dateToStr(cellData.getValue().getDataCadastro(), "dd/MM/yyyy"));
        });
        columnDataVencimento.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(ToolDate.dateToStr(cellData.getValue().getDataVencimento(), "dd/MM/yyyy"));
        });
        columnValor.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(MaskField.monetaryField(cellData.getValue().getValor()));
        });

        //Colunas tabela cheques
        columnFavorecido = new TableColumn("Titular");
        columnNrCheque = new TableColumn("Nr Cheque");
        columnAgencia = new TableColumn("Agência");
        columnConta = new TableColumn("Conta");
        columnValorCheque = new TableColumn("Valor");
        columnDataVencimentoCheque = new TableColumn("Data Vencimento");

        // The column titled "Titular" is filled from getTitular and wraps like the other text
        // columns.
        columnFavorecido.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getTitular());
        });
        columnFavorecido.setCellFactory(new Callback<TableColumn<NFCeChequeTerceiros, String>, TableCell<NFCeChequeTerceiros, String>>() {
            @Override
            public TableCell<NFCeChequeTerceiros, String> call(TableColumn<NFCeChequeTerceiros, String> param) {
                TableCell<NFCeChequeTerceiros, String> cell = new TableCell<NFCeChequeTerceiros, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnFavorecido.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });
        columnNrCheque.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getNumero().toString());
        });
        // The cheque-number cell follows the item column's pattern: empty rows lose the graphic,
        // and non-empty rows show the number as wrapping text.
        columnNrCheque.setCellFactory(new Callback<TableColumn<NFCeChequeTerceiros, String>, TableCell<NFCeChequeTerceiros, String>>() {
            @Override
            public TableCell<NFCeChequeTerceiros, String> call(TableColumn<NFCeChequeTerceiros, String> param) {
                TableCell<NFCeChequeTerceiros, String> cell = new TableCell<NFCeChequeTerceiros, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item.toString());
                                text.setWrappingWidth(columnNrCheque.getWidth());
                                setGraphic(text);
                            }
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        columnAgencia.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getAgencia());
        });
        columnConta.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getContaCorrente());
        });
        columnValorCheque.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(MaskField.monetaryField(cellData.getValue().getValor()));
        });
        columnDataVencimentoCheque.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(ToolDate.dateToStr(cellData.getValue().getDataVencimento(), "dd/MM/yyyy"));
        });
    }

    /**
     * Adds the tab listener, pairs the radio buttons and nests the columns made in code. It must
     * run after iniciaColunas, or addAll would receive null columns.
     */
    private void setPropertiesComponents() {
        tabPaneDados.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
            @Override
            public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
                // Entering the items or payments tab moves focus into its table and selects the
                // first row, which also fills the item tabs or the titles and cheques tables.
                if (newTab == tabItens) {
                    requestFocusTableItens();
                } else if (newTab == tabPagamentos) {
                    requestFocusTablePagamentos();
                }
            }
        });

        rbPercentualDesconto.setToggleGroup(groupDesconto);
        rbValorDesconto.setToggleGroup(groupDesconto);

        rbPercentualDespesasAcessorias.setToggleGroup(groupDespesasAcessorias);
        rbValorDespesasAcessorias.setToggleGroup(groupDespesasAcessorias);

        rbPercentualFrete.setToggleGroup(groupFrete);
        rbValorFrete.setToggleGroup(groupFrete);

        //Setar as tabelas
        columnPagamentos.getColumns().addAll(columnMeioPagamento, columnValorBruto, columnValorLiquido, columnValorTroco);
        // As with the payment columns above, the argument order is the left-to-right order of the
        // nested columns on screen.
        columnTitulos.getColumns().addAll(columnCliente, columnDataEmissao, columnDataVencimento, columnValor);
        columnCheques.getColumns().addAll(columnFavorecido, columnNrCheque, columnAgencia, columnConta, columnValorCheque, columnDataVencimentoCheque);
    }

    /**
     * CONSTRAINED_RESIZE_POLICY keeps the column widths within each table's width. Money columns
     * are right-aligned, and date columns are centred.
     */
    private void setStyleComponents() {
        tableItens.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableItens.setStyle("-fx-table-cell-border-color: transparent;");
        tableCheques.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableCheques.setStyle("-fx-table-cell-border-color: transparent;");
        tablePagamentos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tablePagamentos.setStyle("-fx-table-cell-border-color: transparent;");
        tableTitulos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableTitulos.setStyle("-fx-table-cell-border-color: transparent;");
        cmbModeloFiscal.setStyle("-fx-font-size: 0.9em;");
        columnValorBruto.setStyle("-fx-alignment: TOP_RIGHT;");
        columnValorTroco.setStyle("-fx-alignment: TOP_RIGHT;");
        columnValorLiquido.setStyle("-fx-alignment: TOP_RIGHT;");
        columnValor.setStyle("-fx-alignment: TOP_RIGHT;");
        columnDataEmissao.setStyle("-fx-alignment: CENTER;");
        columnDataVencimento.setStyle("-fx-alignment: CENTER;");
        columnValorCheque.setStyle("-fx-alignment: TOP_RIGHT;");

        Platform.runLater(() -> {
            tabValorAcessorios.setStyle("-fx-pref-width: 14em;-fx-font-size: 10pt;-fx-alignment: center;");
            tabIcms.setStyle("-fx-pref-width: 12em;-fx-font-size: 10pt;-fx-alignment: center;");
            tabIpi.setStyle("-fx-pref-width: 11em;-fx-font-size: 10pt;-fx-alignment: center;");
            tabPis.setStyle("-fx-pref-width: 11em;-fx-font-size: 10pt;-fx-alignment: center;");
            tabCofins.setStyle("-fx-pref-width: 12em;-fx-font-size: 10pt;-fx-alignment: center;");
        });
    }

    /**
     * Pairs each input with its FXML label through the touch components' setLabel.
     */
    private void setLabelComponents() {
        cmbNaturezaOperacao.setLabel(lblNaturezaOperacao);
        tfCliente.setLabel(lblCliente);
        tfPessoaAutorizada.setLabel(lblPessoaAutorizada);
        cmbCondicoesPagamento.setLabel(lblCondicoesPagamento);
        cmbMeioPagamento.setLabel(lblMeioPagamento);
        tfSerie.setLabel(lblSerie);
        tfNrNota.setLabel(lblNrNota);
        tfDataHoraEmissao.setLabel(lblDataHoraEmissao);
        tfDataHoraSaida.setLabel(lblDataHoraSaida);
        tfChave.setLabel(lblChave);
        cmbTipoFrete.setLabel(lblTipoFrete);
        cmbTransportador.setLabel(lblTransportador);
        tfValorFrete.setLabel(lblValorFrete);
        tfNrItem.setLabel(lblNrItem);
        tfProduto.setLabel(lblProduto);
        tfVrUnitario.setLabel(lblVrUnitario);
        tfQuantidadeTotal.setLabel(lblQuantidadeTotal);
        tfValorTotal.setLabel(lblValorTotal);
        cmbModeloFiscal.setLabel(lblModeloFiscal);
        tfCfop.setLabel(lblCfop);
        tfPercentualDesconto.setLabel(lblPercentualDesconto);
        tfValorDesconto.setLabel(lblValorDesconto);
        tfPercentualDespesasAcessorias.setLabel(lblPercentualDespesasAcessorias);
        tfValorDespesasAcessorias.setLabel(lblValorDespesasAcessorias);
        tfPercentualFrete.setLabel(lblPercentualFrete);
        tfValorFrete.setLabel(lblValorFrete);
        tfIncidenciaICMS.setLabel(lblIncidenciaIcms);
        tfModalidadeIcms.setLabel(lblModalidadeIcms);
        tfMotivoDesoneracao.setLabel(lblMotivoDesoneracao);
        tfAliquotaIcms.setLabel(lblAliquotaIcms);
        tfPercRedBCIcms.setLabel(lblPercRedBCIcms);
        tfDiferimento.setLabel(lblDiferimento);
        tfVrBCIcms.setLabel(lblVrBCIcms);
        tfIcmsIsento.setLabel(lblIcmsIsento);
        tfVrIcms.setLabel(lblVrIcms);
        tfAliquotaFCB.setLabel(lblAliquotaFCB);
        tfIcmsOutros.setLabel(lblIcmsOutros);
        tfVrIcmsOperacao.setLabel(lblVrIcmsOperacao);
        tfVrIcmsFCB.setLabel(lblVrIcmsFCB);
        tfVrIcmsRetido.setLabel(lblVrIcmsRetido);
        tfVrIcmsDiferimento.setLabel(lblIcmsDiferimento);
        tfVrBCIcmsFCB.setLabel(lblVrBCIcmsFCB);
        tfVrIcmsDesonerado.setLabel(lblVrIcmsDesonerado);
        tfIcmsTributado.setLabel(lblIcmsTributado);
        tfAliquotaIcmsRetido.setLabel(lblAliquotaIcmsRetido);
        tfVrBCCalculoIcmsRetido.setLabel(lblVrBCCalculoIcmsRetido);
        tfAliquotaIcmsSimples.setLabel(lblAliquotaIcmsSimples);
        tfVrIcmsSimples.setLabel(lblVrIcmsSimples);
        tfIncidenciaIpi.setLabel(lblIncidenciaIpi);
        tfClasseEnquadramento.setLabel(lblClasseEnquadramento);
        tfAliquotaIpi.setLabel(lblAliquotaIpi);
        tfVrIpiTributado.setLabel(lblVrIpiTributado);
        tfVrIpiIsento.setLabel(lblVrIpiIsento);
        tfVrIpiOutros.setLabel(lblVrIpiOutros);
        tfVrIpiIndustria.setLabel(lblVrIpiIndustria);
        tfIpiObservacao.setLabel(lblIpiObservacao);
        tfVrIpiComercio.setLabel(lblVrIpiComercio);
        tfQuantidadeVendidaIpi.setLabel(lblQuantidadeVendidaIpi);
        tfIncidenciaPis.setLabel(lblIncidenciaPis);
        tfVrBaseCalculo.setLabel(lblVrBaseCalculo);
        tfAliquotaPis.setLabel(lblAliquotaPis);
        tfValorPis.setLabel(lblValorPis);
        tfAliquotaQuantidadePis.setLabel(lblAliquotaQuantidadePis);
        tfQuantidadeVendidaPis.setLabel(lblQuantidadeVendidaPis);
        tfIncidenciaCofins.setLabel(lblIncidenciaCofins);
        tfVrBaseCalculoCofins.setLabel(lblVrBaseCalculoCofins);
        tfAliquotaCofins.setLabel(lblAliquotaCofins);
        tfValorCofins.setLabel(lblValorCofins);
        tfAliquotaQuantidadeCofins.setLabel(lblAliquotaQuantidadeCofins);
        tfQuantidadeVendidaCofins.setLabel(lblQuantidadeVendidaCofins);
    }

    /**
     * Builds the XML from the note's sending batch and saves it to a file named after the access
     * key. Nothing happens when no note is loaded, and a note without a batch gets an info alert
     * instead. Any failure while building or saving is shown to the user and logged, and then no
     * folder is opened.
     */
    private void gerarXmlSemValidade() {
        if (nfce != null) {
            try {
                if (nfce.getLoteNotas() != null) {
                    // AuxEnviaNota turns the stored batch into the web-service model using the
                    // current options from StaticObjects. The XML is then produced for the version
                    // constant named in the call.
                    NFeLoteFaturamento n = new AuxEnviaNota(StaticObjects.getOpcoes()).criarNotaEnvio(nfce.getLoteNotas());
                    byte[] xml = UtilNfeSendWebServices.createXMLSemValidade(ConstNFeVersoes.VERSAO_20180005_1_20, n);
                    // new String(xml) decodes the bytes with the platform's default charset. The
                    // file name is the note's access key plus ".xml".
                    File f = UtilXMLFile.saveOnFile(new String(xml), "xml_sem_validade", nfce.getChaveNFCe() + ".xml");
                    Alerts.showAlertInfo("Xml gerado com sucesso!");
                    // The folder opens on its own thread, as Desktop.open called on the JavaFX
                    // thread never returns under GTK (Linux).
                    new Thread(() -> {
                        try {
                            Desktop.getDesktop().open(f.getParentFile());
                        } catch (Exception e) {
                            // A failure to open the folder is only logged; by then the XML file
                            // has already been saved and the success alert shown.
                            logger.error(e.getClass(), e);
                        }
                    }).start();
                } else {
                    Alerts.showAlertInfo("Para gerar o XML sem validade da nota, a mesma deve possuir ao menos uma tentativa de envio!");
                }
            } catch (Exception ex) {
                // The stack trace goes to standard error as well as to the logger, and the alert
                // includes the exception message.
                ex.printStackTrace();
                Alerts.showAlertError("Erro ao gerar xml sem validade. \n" + ex.getMessage());
                logger.error(ex.getClass(), ex);
            }
        }
    }

    /**
     * The rebuild first settles the emission date, then asks whether to refresh unit prices, then
     * runs the splash with the note and waits for it to close. Afterwards it shows the reloaded
     * note and leaves the view through goBack.
     */
    private void reconstruirNFCe() {

        atualizarDataEmissaoNFCe();

        SplashReconstruirNFCe splash = new SplashReconstruirNFCe();
        // The value from atualizarValoresUnitarios is passed as is: true when the user chose not
        // to keep the current unit values, false otherwise.
        splash.setAtualizarValorProduto(atualizarValoresUnitarios());
        splash.setNfce(nfce);
        // showAndWait blocks until the splash window closes, so the reload below runs only after
        // that.
        splash.showAndWait();
        // The reloaded note is looked up by the same identificador and passed to setDadosNFCe,
        // which refreshes the fields and tables; the nfce field is not reassigned.
        setDadosNFCe(serviceNFCe.get(nfce.getIdentificador()));
        goBack();
    }

    /**
     * Compares the emission day with today, both with the time removed. If the day count is above
     * zero and the PermitirAlterarDataNFCe option is not 1, the user is told the date cannot
     * change, and the method returns with the note untouched. Otherwise the user is asked,
     * including for same-day notes whose count is 0.
     */
    private void atualizarDataEmissaoNFCe() {
        int difDays = ToolDate.diferenceDayBetweenDatesUseJodaDays(
                ToolDate.dataSemHora(nfce.getDataEmissao()),
                ToolDate.dataSemHora(new Date())
        );

        if ((difDays > 0)
                && !ToolMethods.isEquals(StaticObjects.getOpcoes().getPermitirAlterarDataNFCe(), (short) 1)) {

            Alerts.showAlertInfo("A data de emissão da nota é diferente da data atual. Não é permitido atualizar a data de emissão. A nota será reconstruida.");
            return;
        }

        // Answering no leaves both dates as they are; answering yes sets the emission date to the
        // current moment.
        EnumConstantsMentorSimNao ret = Alerts.showQuestionYesNo("", "", "Deseja atualizar a data de emissão?", Main.get().getPrimaryStage());
        boolean show = false;
        if (ret.equals(EnumConstantsMentorSimNao.SIM)) {
            nfce.setDataEmissao(new Date());
            show = true;
        }
        // This runs only after a new emission date has been set. Date.before compares full
        // timestamps, so if the emission becomes today 10:00 and the planned exit was today 09:00,
        // the exit is moved to today 10:00 as well.
        if (show && nfce.getDataPrevSaida() != null && nfce.getDataEmissao() != null && nfce.getDataPrevSaida().before(nfce.getDataEmissao())) {
            Alerts.showAlertInfo("A Data de previsão de saída é menor do que a data de emissão. A data de previsão de Saída será alterada para ser igual a emissão. Caso deseje, altere diretamente no menu de vendas a mesma.");
            nfce.setDataPrevSaida(nfce.getDataEmissao());
        }
    }

    /**
     * Decides the unit-value flag for the splash. For any of the three contingency emission types
     * it returns false without asking. Otherwise it asks whether to keep the current unit values:
     * yes gives false, and no gives true.
     */
    private Boolean atualizarValoresUnitarios() {
        // The emission type comes from the NFC-e emission period when that is present, and
        // otherwise from the NFe period, which must then be non-null.
        TipoEmissaoNFe tipoEmissao = (nfce.getPeriodoEmissaoNFCe() != null) ? nfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe() : nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe();
        if ((tipoEmissao.getCodigo() != EnumConstNFeTipoEmissao.CONTIGENCIA_OFFLINE.getValue())
                && (tipoEmissao.getCodigo() != EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue())
                && (tipoEmissao.getCodigo() != EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())) {
            EnumConstantsMentorSimNao ret = Alerts.showQuestionYesNo("", "", "Deseja manter os valores unitarios atuais dos produtos?", Main.get().getPrimaryStage());
            boolean show = false;
            if (ret.equals(EnumConstantsMentorSimNao.SIM)) {
                return false;
            }
            return true;
        }
        return false;
    }

}
