/*
 * Drives the point-of-sale screen where items are added to an open NFC-e/NF-e document, listed in
 * a table, cancelled or discounted, and finally handed to the closing screen. The current document
 * is always read through getNFCe, which prefers a document passed in from the search screen and
 * otherwise uses the one held in StaticObjects; most actions call criaNFCe first so that a
 * model-65 document exists. A product reaches criaNFCeItem by three routes: Enter on a numeric
 * code (findProduto), a pick from the lazy-loading autocomplete (onItemListener), or the item
 * search screen (paramsData). Each route first stores the product with setTempPesquisaProduto.
 * criaNFCeItem checks quantities, requires a representative, builds the item with its fiscal model
 * and tax parameters, recalculates totals and refreshes the table, while the scale thread writes
 * weights into the quantity field whenever it is started.
 */
package com.fenrevio.touchnfce.controller.venda;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.components.autocomplete.AutoCompleteLazyLoad;
import com.fenrevio.touchnfce.components.autocomplete.impl.AutoCompleteLazyLoadProduto;
import com.fenrevio.touchnfce.components.listener.FocusListener;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.consumidor.ConsumidorController;
import com.fenrevio.touchnfce.controller.dialogs.dialogconfirmasair.ActionsConfirmaSair;
import com.fenrevio.touchnfce.controller.dialogs.dialogoutrasopcoes.DialogOutrasOpcoes;
import com.fenrevio.touchnfce.controller.endereco.EnderecoEntregaNFCeController;
import com.fenrevio.touchnfce.controller.item.ConsultaItemController;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.nfce.PesquisaNFCeController;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.controller.venda.balanca.ThreadBalanca;
import com.fenrevio.touchnfce.controller.venda.balanca.ThreadBalancaListener;
import com.fenrevio.touchnfce.controller.venda.helper.AuxProduto;
import com.fenrevio.touchnfce.controller.vendedor.VendedorController;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.UtilNFCeCancelamento;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

/**
 * Acts as the autocomplete's selection listener (onItemListener) and page loader
 * (loadingMoreItems), as the exit dialog's callback (confirma and cancela) and as the scale
 * thread's listener (pesoLido and error).
 */
public class VendaNFCeController extends BaseController implements
        AutoCompleteLazyLoad.ItemSelLazyFilter, AutoCompleteLazyLoad.ItemLazyFilter,
        ActionsConfirmaSair, ThreadBalancaListener {

    @FXML
    private Label lblQuantidade;
    @FXML
    private Label lblProduto;
    @FXML
    private Label lblVlrUnitario;
    @FXML
    private Label lblVlrDesc;
    @FXML
    private Label lblVendedor;
    @FXML
    private Label lblSubTotalNFCe;
    @FXML
    private Label lblCliente;

    @FXML
    private TableColumn<NFCeItem, String> columnNmrItem;
    @FXML
    private TableColumn<NFCeItem, String> columnProduto;
    @FXML
    private TableColumn<NFCeItem, String> columnUM;
    @FXML
    private TableColumn<NFCeItem, String> columnVlrDesconto;
    @FXML
    private TableColumn<NFCeItem, String> columnVlrTot;
    @FXML
    private TableColumn<NFCeItem, String> columnVlrUnitario;
    @FXML
    private TableColumn<NFCeItem, String> columnQuantidade;
    @FXML
    private TableColumn<NFCeItem, String> columIdCodAux;
    @FXML
    private TableColumn<NFCeItem, String> columnCodBarras;
    @FXML
    private TableView<NFCeItem> tableItens;

    @FXML
    private Button btnCliente;
    @FXML
    private Button btnCamposProduto;
    @FXML
    private Button btnVendedor;
    @FXML
    private Button btnCancNFCe;
    @FXML
    private Button btnCancItem;
    @FXML
    private Button btnDadosTransp;
    @FXML
    private Button btnPreVenda;
    @FXML
    private Button btnConsultaItem;
    @FXML
    private Button btnFecharNFCe;
    @FXML
    private Button btnSair;
    @FXML
    private Button btnConsumidor;
    @FXML
    private Button btnEnderecoEntrega;
    @FXML
    private Button btnPesqNFCe;
    @FXML
    private Button btnDadosVeiculos;

    @FXML
    private TouchDoubleField tfVlrUnitario;
    @FXML
    private TouchDoubleField tfVlrDesc;
    @FXML
    private TouchDoubleField tfSubTotalNFCe;
    @FXML
    private TouchDoubleField tfQuantidade;
    @FXML
    private TouchTextField tfVendedor;
    @FXML
    private TouchTextField tfCliente;
    @FXML
    private AutoCompleteLazyLoadProduto tfProduto;

    @FXML
    private AnchorPane body;
    @FXML
    private GridPane gridVenda;
    @FXML
    private GridPane gridCliente;

    /**
     * Shown in place of the item table while the sale has no items; desabilitaTableHabilitaGIF
     * loads the logo from the options' logo bytes or, failing that, from the bundled GIF, and
     * habilitaTable removes it again.
     */
    private ImageView image = new ImageView();
    private Image logo = null;

    /**
     * Holds the latest autocomplete page. loadingMoreItems replaces it and resetFields empties it.
     * Enter on a numeric code looks the product up only while this set is empty, so a code typed
     * while suggestions are loaded is left to the autocomplete.
     */
    private TreeSet<TempPesquisaProdutoConverter> produtos = new TreeSet<>();
    /**
     * Copied from the options' auxiliary-code flag at start-up. When it is 1, the Id column is
     * titled Cod. Aux. and shows the product's auxiliary code; otherwise it shows the product
     * identifier.
     */
    private int exibirProduto = 0;

    /**
     * Document received from the NFC-e search screen; while it is set, getNFCe returns it instead
     * of the globally open document.
     */
    private NFCe nfcePesquisa;
    /**
     * Paints every row whose index is in its styled set with the yellow style;
     * atualizaStatusElementoTable adds the index of each cancelled row, and criaNFCe clears the
     * set for a new sale.
     */
    final StyleChangingRowFactory<NFCeItem> rowFactory = new StyleChangingRowFactory<>("table-row-cell-yellow");
    /**
     * Passed to UtilNFCe.getNewNFCeItem with each new item and set back to empty after an item is
     * added successfully.
     */
    private String codigoBarrasTemp = "";
    private TLogger logger = TLogger.get(VendaNFCeController.class);
    /**
     * Scale reader that reports each weight through pesoLido and failures through error;
     * setStartBalanca turns reading on and off.
     */
    private final ThreadBalanca threadBalanca = new ThreadBalanca(this);
    /**
     * Product waiting to become the next item. criaNFCeItem does nothing while it is null, clears
     * it on a non-positive price, and clears it after every attempt that gets past the validation
     * checks.
     */
    private TempPesquisaProduto tempPesquisaProduto;

    @Override
    protected void requestFocusOnOpen() {
        // The product field takes focus on open so that a scanner or the keyboard can enter a code
        // at once.
        tfProduto.requestFocus();

    }

    @Override
    protected void initializeController(ResourceBundle rb) {
        // Registers this controller globally; confirma sets the registration back to null when the
        // screen is left.
        StaticObjects.setVendasController(this);
        Main.get().getFooterController().atualizaStatusModeloNFCe();
        // The column factory reads this value for every cell, so the header text set here must
        // match it.
        exibirProduto = getOpcoes().getUsarCodAuxiliar().shortValue();
        if (exibirProduto == 1) {
            this.columIdCodAux.setText("Cod. Aux.");
        } else {
            this.columIdCodAux.setText("Id");
        }
        // The pre-sale button stays enabled only when the pre-sale option equals 1.
        if (!ToolMethods.isEquals(StaticObjects.getOpcoes().getUtilizarPreVenda(), (short) 1)) {
            this.btnPreVenda.setDisable(true);
        }
        // The vehicle data button stays enabled only for company type code 6.
        if (!ToolMethods.isEquals(StaticObjects.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo().shortValue(), (short) 6)) {
            this.btnDadosVeiculos.setDisable(true);
        }
        // configureTable sets column widths on a later pulse, because the table has no width yet
        // while the controller is being initialized.
        configureTable();
        setPropriedadesTextFields();
        configureButtons();
        tfProduto.setItemSelListener(this);
        tfProduto.setLazyLoading(this);
        // These fields are display-only. Unit price and discount come from the chosen product or
        // the selected table row, the subtotal from the document totals, and the seller and client
        // from the document.
        this.tfVlrDesc.setEditable(false);
        this.tfVlrUnitario.setEditable(false);
        tfSubTotalNFCe.setEditable(false);
        this.tfVendedor.setEditable(false);
        this.tfCliente.setEditable(false);

        // Quantity takes three decimals and starts at 1; criaNFCeItem and resetFields put it back
        // to 1 after each item.
        tfQuantidade.setNumberDecimalCases(3);
        tfQuantidade.setDouble(1.0);
        this.tfVendedor.setFocusTraversable(false);
        this.tfCliente.setFocusTraversable(false);
        Main.get().getPrimaryStage().setResizable(true);

        setLabelsTextField();
        clearDescricaoUltimoProduto();
        setFieldClienteAndRepresentante();
        // Unit price precision follows the configured number of value decimals only when that
        // option has data; otherwise the field keeps its own setting.
        if (ToolMethods.isWithData(StaticObjects.getOpcoes().getNrCasasDecValor())) {
            tfVlrUnitario.setNumberDecimalCases(StaticObjects.getOpcoes().getNrCasasDecValor().shortValue());
            tfVlrUnitario.setDouble(0.00);
        }
    }

    /**
     * With no document, both the client area and the seller field are hidden. Otherwise each is
     * shown exactly when the document has that party and is filled from it.
     */
    private void setFieldClienteAndRepresentante() {
        Main.get().getFooterController().atualizaStatusModeloNFCe();
        if (this.getNFCe() == null) {
            visibleAndSetCliente(false);
            visibleAndSetRepresentante(false);
            return;
        }
        visibleAndSetCliente(this.getNFCe().getUnidadeFatCliente() != null);
        visibleAndSetRepresentante(this.getNFCe().getRepresentante() != null);
    }

    private void setLabelsTextField() {
        tfProduto.setLabel(lblProduto);
        tfQuantidade.setLabel(lblQuantidade);
    }

    /**
     * Receives results from other screens, keyed by the caller's class. From the NFC-e search it
     * shows the found document; from the item search it restores the quantity and adds the chosen
     * product as an item. In every case iniciaNFCe runs afterwards, so the screen reflects
     * whatever document is current.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void paramsData(Class<? extends BaseController> c, Map m) {
        if (PesquisaNFCeController.class.equals(c)) {
            this.nfcePesquisa = (NFCe) m.get("NFCe");
            if (this.nfcePesquisa != null) {
                setProdutosTable(this.nfcePesquisa);
                setaDadosCampos(this.nfcePesquisa);
            }

        } else if (ConsultaItemController.class.equals(c)) {
            // A quantity sent by the item search screen replaces the field value before the item
            // is built.
            if (m.get("qtd_pesquisa_prod") != null) {
                tfQuantidade.setDouble((Double) m.get("qtd_pesquisa_prod"));
            }
            setTempPesquisaProduto((TempPesquisaProduto) m.get("pesquisa_prod"), true);
            // Passes false because this is not a weighed-code item, so a fractional product with
            // no running scale moves focus to quantity instead of being added at once.
            criaNFCeItem(false);
        }
        // Inicia a NFCe.
        iniciaNFCe();
    }

    /**
     * With a document open, it redraws the table and fields from that document. Otherwise it
     * creates a new model-65 document, opens the client search when the options ask for it, and
     * hides the table behind the logo until the first item arrives. Errors are logged and shown
     * rather than thrown.
     */
    public void iniciaNFCe() {
        try {
            if (getNFCe() != null) {
                setProdutosTable(this.getNFCe());
                setaDadosCampos(this.getNFCe());
            } else {
                criaNFCe();
                // The client search opens on a new sale only when this option equals 1.
                if (StaticObjects.getOpcoes().getAbrirTelaClienteVenda() != null
                        && StaticObjects.getOpcoes().getAbrirTelaClienteVenda().equals((short) 1)) {
                    Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
                }
                desabilitaTableHabilitaGIF();
            }
        } catch (Exception ex) {
            logger.error(ex);
            Alerts.showAlertInfo(ex.getMessage());
        }
    }

    private void setPropriedadesTextFields() {
        // The seller field starts hidden; visibleAndSetRepresentante shows it once the document
        // has a representative.
        lblVendedor.setVisible(false);
        tfVendedor.setVisible(false);

        // Enter in the product field searches by code only when the text is an integer and no
        // suggestion page is loaded; text searches go through the lazy-loading autocomplete
        // instead.
        tfProduto.setOnKeyReleased(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        if (tfProduto.isFocused()) {
                            if (tfProduto.getText() != null && !tfProduto.getText().isEmpty()) {
                                if (ToolString.isAIntegerNumber(tfProduto.getText()) && produtos.isEmpty()) {
                                    findProduto();
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Enter in the quantity field adds the pending product with the typed or weighed quantity,
        // then sends focus back to the product field for the next scan.
        tfQuantidade.setOnKeyPressed(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        criaNFCeItem(false);
                        tfProduto.requestFocus();
                        break;
                }
            }
        });
        // Scale reading follows the quantity field's focus. It starts when the field gains focus
        // and stops when the field loses it, so weights only overwrite the quantity while the
        // operator is on that field.
        tfQuantidade.addFocusListener(new FocusListener() {
            @Override
            public void onFocusGained() {
                if (!threadBalanca.isStartBalanca()) {
                    threadBalanca.setStartBalanca(true);
                }
            }

            @Override
            public void onFocusLost() {
                threadBalanca.setStartBalanca(false);

            }
        });
    }

    /**
     * Makes sure a document exists, then opens the other-options dialog with PEDIDO set to false.
     */
    private void informaDadosTransporte() {
        criaNFCe();
        HashMap params = new HashMap();
        params.put("PEDIDO", false);
        DialogOutrasOpcoes consumidorController = (DialogOutrasOpcoes) Main.get().showDialog(Controllers.DIALOG_OUTRAS_OPCOES_CLIENTE, params);
    }

    /**
     * Checks in this order: an NFCe exists, it has items, and at least one item is active (status
     * 1). Then a representative is required and the totals are computed: basic values only for
     * model 65, taxes for other models. If a tax exception occurs, it is shown and the screen does not change.
     */
    private void fecharNFCe() {
        // The three checks run in this order, so an empty item list is reported before the
        // cancelled-items check; getAllItensCancelados would also return true on an empty list.
        if (this.getNFCe() == null) {
            Alerts.showAlertInfo("Informação", "Não foi encontrada nenhuma NFCe válida aberta para pagamento", "");
        } else if (this.getNFCe().getItens().isEmpty()) {
            Alerts.showAlertInfo("Informação", "Para concluir uma venda é preciso adicionar itens a nota!", "");
        } else if (this.getAllItensCancelados()) {
            Alerts.showAlertInfo("Informação", "Todos os itens da NFCe estão cancelados, insira mais itens ou cancele a NFCe!", "");
        } else {
            try {
                if (obrigarInformarVendedor()) {
                    if (ToolMethods.isEquals(this.getNFCe().getModeloDocFiscal().getCodigo(),
                            EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                        UtilNFCeCalculos.calcularValoresBasicosSemCalcImp(getNFCe());
                    } else {
                        UtilNFCeCalculos.calcularValores(this.getNFCe());
                    }
                    // The document is stored globally for the closing screen; this matters when it
                    // came from the search screen and so was not yet the open one.
                    StaticObjects.setNfceAberta(this.getNFCe());
                    clearDescricaoUltimoProduto();
                    // Closes the scale library connection, if one is loaded, before the screen
                    // switch.
                    closeConnectionBalanca();
                    mostrarAvisosFechamento();
                    Main.get().mudaTela(Controllers.FECHAMENTO_NFCE);
                }
            } catch (ExceptionImpostoPisCofins ex) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", "Ocorreu um erro ao calcular o Pis/Cofins dos produtos da nota");
            } catch (ExceptionImpostoIcms ex) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", "Ocorreu um erro ao calcular o ICMS dos produtos da nota");
            } catch (ExceptionImpostoIPI ex) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", "Ocorreu um erro ao calcular o IPI dos produtos da nota");
            } catch (ExceptionImpostoCbsIbs ex) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", "Ocorreu um erro ao calcular o IBS/CBS dos produtos da nota");
            } catch (ExceptionAvaliadorExpressoes ex) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());
            } catch (ExceptionInvalidData ex) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());
            }
        }
    }

    /**
     * Names only the first item whose product has the agronomic-prescription flag equal to 1, so a
     * single notice appears however many such items exist. Cancelled items are included in the
     * search.
     */
    private void mostrarAvisosFechamento() {
        final Optional<NFCeItem> found = this.getNFCe().getItens().stream()
                .filter(i -> ToolMethods.isEquals(i.getProduto().getEmitirReceitaAgro(), (short) 1))
                .findFirst();
        if (found.isPresent()) {
            Alerts.showAlertInfo(
                    "Alguns produtos requerem que você emita receita agronômica, por exemplo " + found.get().getProduto()
            );
        }
    }

    /**
     * Cancels the selected row's item: marks it inactive, reapplies promotional discount rules,
     * recalculates basic totals without taxes, adds the focused row index to the yellow set and
     * reloads the table from the document's list. Does nothing when no row is selected; usuario is
     * null when setaDadosCampos marks items that are already cancelled.
     */
    private void atualizaStatusElementoTable(Usuario usuario) {
        rowFactory.getStyledRowIndices().removeAll();
        if (tableItens.getSelectionModel().getSelectedItem() != null) {
            inativaItem((NFCeItem) tableItens.getSelectionModel().getSelectedItem(), usuario);
            UtilNFCe.aplicarDescontoPromocionalPedido((NFCeItem) tableItens.getSelectionModel().getSelectedItem(),
                    this.getNFCe());
            atualizaCampoSubTotal(true);
            rowFactory.getStyledRowIndices().add(tableItens.getSelectionModel().getFocusedIndex());
            tableItens.setItems(FXCollections.observableArrayList(this.getNFCe().getItens()));
            tableItens.refresh();
        }
    }

    /**
     * Finds the item by item number, so the first document item with that number is the one
     * changed, and sets both its status and its original status to 0. An item with a pre-fueling
     * record flags the fueling central that an item was cancelled. When no number matches, a
     * RuntimeException is thrown and the document is not refreshed.
     */
    private void inativaItem(NFCeItem item, Usuario usuario) {
        boolean achou = false;
        for (NFCeItem iten : this.getNFCe().getItens()) {
            if (iten.getNumeroItem().equals(item.getNumeroItem())) {
                iten.setStatus((short) 0);
                iten.setStatusOriginal((short) 0);
                if (item.getPreAbastecimento() != null) {
                    UtilCentralAbastecimento.get().setItemNTAbastCanc(true);
                }
                if (usuario != null) {
                    iten.setUsuarioCancelamento(usuario);
                }
                achou = true;
                break;
            }
        }
        if (!achou) {
            throw new RuntimeException("Não foi possível cancelar o item. Consulte suporte técnico.");
        }
        // Asks StaticObjects to refresh the open document after the status change.
        StaticObjects.refreshNFCe();
    }

    /**
     * Rebinds every column's value and cell factory on each call, then loads the document's items.
     * Quantity and unit price are formatted with three decimals, discount and total as money. The
     * barcode, product and Id columns draw Text nodes that wrap at the column width, so long
     * values break over lines instead of being cut.
     */
    private void setProdutosTable(NFCe nfce) {
        this.columnUM.setCellValueFactory((TableColumn.CellDataFeatures<NFCeItem, String> param)
                -> new SimpleStringProperty(param.getValue().getProduto().getUnidadeMedida().getSigla()));
        this.columnCodBarras.setCellValueFactory((TableColumn.CellDataFeatures<NFCeItem, String> param)
                -> new SimpleStringProperty(param.getValue().getCodigoBarras()));

        this.columnCodBarras.setCellFactory((TableColumn<NFCeItem, String> param) -> {

            TableCell<NFCeItem, String> cell = new TableCell<NFCeItem, String>() {

                private Text text;

                @Override
                public void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);
                    if (!isEmpty() && (item != null)) {
                        text = new Text(item.toString());

                    } else {
                        text = new Text("");
                    }
                    text.setWrappingWidth(columnCodBarras.getWidth());

                    setGraphic(text);

                }
            };

            return cell;
        });

        this.columnNmrItem.setCellValueFactory(new PropertyValueFactory<>("numeroItem"));
        this.columnProduto.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {

            @Override
            @SuppressWarnings("unchecked")
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return (ObservableValue<String>) new SimpleObjectProperty(param.getValue().getProduto().getNome());
            }
        });

        this.columnProduto.setCellFactory(new Callback<TableColumn<NFCeItem, String>, TableCell<NFCeItem, String>>() {

            @Override
            public TableCell<NFCeItem, String> call(TableColumn<NFCeItem, String> param) {
                TableCell<NFCeItem, String> cell = new TableCell<NFCeItem, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && (item != null)) {
                            text = new Text(item.toString());
                            text.setWrappingWidth(columnProduto.getWidth());
                            setGraphic(text);
                        } else {
                            // Clearing the graphic on empty cells stops a reused cell from still
                            // showing a previous row's product name.
                            setGraphic(null);
                        }
                    }
                };

                return cell;
            }
        });
        this.columnQuantidade.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {

            @Override
            @SuppressWarnings("unchecked")
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return (ObservableValue<String>) new SimpleObjectProperty(MaskField.double3Casas((param.getValue().getQuantidadeComercial())));
            }
        });
        this.columnVlrDesconto.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {

            @Override
            @SuppressWarnings("unchecked")
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return (ObservableValue<String>) new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValorDesconto()));
            }
        });
        this.columnVlrTot.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {

            @Override
            @SuppressWarnings("unchecked")
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return (ObservableValue<String>) new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValorTotal()));
            }
        });
        this.columnVlrUnitario.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {

            @Override
            @SuppressWarnings("unchecked")
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                return (ObservableValue<String>) new SimpleObjectProperty(MaskField.double3Casas(param.getValue().getValorUnitarioComercial()));
            }
        });
        this.columIdCodAux.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeItem, String>, ObservableValue<String>>() {

            @Override
            @SuppressWarnings("unchecked")
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeItem, String> param) {
                // Decides per cell from exibirProduto: the auxiliary code when it is 1, otherwise
                // the identifier as text.
                return (ObservableValue<String>) new SimpleObjectProperty((exibirProduto == 1) ? param.getValue().getProduto().getCodigoAuxiliar() : String.valueOf(param.getValue().getProduto().getIdentificador()));
            }
        });
        this.columIdCodAux.setCellFactory((TableColumn<NFCeItem, String> param) -> {

            TableCell<NFCeItem, String> cell = new TableCell<NFCeItem, String>() {

                private Text text;

                @Override
                public void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);
                    if (!isEmpty() && (item != null)) {
                        text = new Text(item.toString());

                    } else {
                        text = new Text("");
                    }
                    text.setWrappingWidth(columIdCodAux.getWidth());
                    setGraphic(text);

                }
            };

            return cell;
        });

        // The table gets a new list holding the same item objects, so items added to the document
        // later appear only after another setItems or another call to this method.
        this.tableItens.setItems(FXCollections.observableArrayList(nfce.getItens()));
    }

    /**
     * Creates a new model-65 document only when getNFCe finds none, clearing yellow row marks left
     * from the previous sale; repeated calls keep the existing document.
     */
    private void criaNFCe() {
        if (getNFCe() == null) {
            rowFactory.getStyledRowIndices().clear();
            StaticObjects.setNfceAberta(UtilNFCe.createNFCeModelo65(null));
            Main.get().getFooterController().atualizaStatusModeloNFCe();
        }
    }

    /**
     * Runs the full tax calculation, shows the items and total, then passes each item with status
     * 0 through atualizaStatusElementoTable with no user so its row is marked as cancelled. The
     * selection is cleared at the end. A tax error is logged and shown and leaves the remaining
     * steps undone.
     */
    private void setaDadosCampos(NFCe nfce) {
        try {
            UtilNFCeCalculos.calcularValores(nfce);
            tableItens.setItems(FXCollections.observableArrayList(nfce.getItens()));
            setProdutosTable(nfce);
            tfSubTotalNFCe.setDouble(nfce.getTotalizadores().getValorTotalNFe());
            visibleAndSetRepresentante((nfce.getRepresentante() != null));
            visibleAndSetCliente((nfce.getUnidadeFatCliente() != null));
            for (NFCeItem item : tableItens.getItems()) {
                if (item.getStatus() == 0) {
                    tableItens.getSelectionModel().select(item);
                    atualizaStatusElementoTable(null);
                }
            }
            tableItens.getSelectionModel().select(null);
        } catch (ExceptionImpostoPisCofins | ExceptionImpostoIcms | ExceptionImpostoIPI | ExceptionImpostoCbsIbs e) {
            Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, e);
            Alerts.showAlertError(e.getMessage());
        }
    }

    /**
     * A document from the search screen takes precedence over the globally open one; the result is
     * null when neither exists, and callers that read it without criaNFCe first check for that.
     */
    private NFCe getNFCe() {
        if (this.nfcePesquisa != null) {
            return this.nfcePesquisa;
        }
        return StaticObjects.getNfceAberta();
    }

    /**
     * Column widths are pinned to fixed percentages of the table width: 31 for product, 11 each
     * for barcode and Id, 9 each for unit price and total, 8 for discount, 7 for quantity, 6 for
     * unit and 5 for item number, which adds up to 97. For a 1000-pixel table, the product column
     * is held at 310 px and the item number at 50 px.
     */
    private void configureTable() {
        Platform.runLater(() -> {
            double totalWidth = tableItens.getWidth();
            // A screen just loaded has not been laid out yet: try again on a later pulse, so the
            // widths below come from the table's real width.
            if (totalWidth == 0) {
                configureTable();
                return;
            }
            columnProduto.setMinWidth(totalWidth * 31 / 100d);
            columnProduto.setMaxWidth(totalWidth * 31 / 100d);

            columnVlrTot.setMinWidth(totalWidth * 9 / 100d);
            columnVlrTot.setMaxWidth(totalWidth * 9 / 100d);
            columnVlrUnitario.setMinWidth(totalWidth * 9 / 100d);
            columnVlrUnitario.setMaxWidth(totalWidth * 9 / 100d);
            columnCodBarras.setMinWidth(totalWidth * 11 / 100d);
            columnCodBarras.setMaxWidth(totalWidth * 11 / 100d);
            columnQuantidade.setMinWidth(totalWidth * 7 / 100d);
            columnQuantidade.setMaxWidth(totalWidth * 7 / 100d);
            columnVlrDesconto.setMinWidth(totalWidth * 8 / 100d);
            columnVlrDesconto.setMaxWidth(totalWidth * 8 / 100d);
            columnUM.setMinWidth(totalWidth * 6 / 100d);
            columnUM.setMaxWidth(totalWidth * 6 / 100d);
            columIdCodAux.setMinWidth(totalWidth * 11 / 100d);
            columIdCodAux.setMaxWidth(totalWidth * 11 / 100d);
            columnNmrItem.setMinWidth(totalWidth * 5 / 100d);
            columnNmrItem.setMaxWidth(totalWidth * 5 / 100d);
        });
        // Numeric columns align right and code columns align centre, both at the top, because
        // wrapped text can make rows taller.
        columnVlrDesconto.setStyle("-fx-alignment: TOP_RIGHT;");
        columnVlrTot.setStyle("-fx-alignment: TOP_RIGHT;");
        columnVlrUnitario.setStyle("-fx-alignment: TOP_RIGHT;");
        columnQuantidade.setStyle("-fx-alignment: TOP_RIGHT;");
        columIdCodAux.setStyle("-fx-alignment: TOP_CENTER;");
        columnCodBarras.setStyle("-fx-alignment: TOP_CENTER;");

        // The constrained resize policy makes the columns share the table width instead of adding
        // a horizontal scroll bar.
        tableItens.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableItens.setStyle("-fx-table-cell-border-color: transparent;");
        tableItens.setRowFactory(rowFactory);

    }

    /**
     * With true, it first recalculates the basic values without taxes and shows any error. With
     * false, it only copies the stored total, as criaNFCeItem does after it has already
     * calculated.
     */
    private void atualizaCampoSubTotal(Boolean calcularImpostos) {
        if (calcularImpostos) {
            try {
                UtilNFCeCalculos.calcularValoresBasicosSemCalcImp(getNFCe());
            } catch (Exception ex) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());

            }
        }
        tfSubTotalNFCe.setDouble(this.getNFCe().getTotalizadores().getValorTotalNFe());
    }

    /**
     * Idle view: empties and hides the table, refreshes client and seller, and puts the logo in
     * the grid at column 3, row 0, sized to the table. Logo bytes from the options win; otherwise
     * the bundled GIF is used when it is on the classpath, and otherwise the previously loaded
     * logo is kept. The image is placed on a later FX pulse.
     */
    private void desabilitaTableHabilitaGIF() {
        Main.get().getFooterController().atualizaStatusModeloNFCe();
        clearDescricaoUltimoProduto();
        tableItens.setItems(FXCollections.observableArrayList(new LinkedList()));
        tableItens.setVisible(false);
        setFieldClienteAndRepresentante();
        try {
            if (StaticObjects.getOpcoes().getLogoNfce() != null) {
                this.logo = new Image(new ByteArrayInputStream(StaticObjects.getOpcoes().getLogoNfce()));
            } else if (Main.class.getResource("/images/main_image.gif") != null) {
                this.logo = new Image(Main.class.getResource("/images/main_image.gif").toURI().toString());
            }
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    image.setVisible(true);
                    image.setImage(logo);
                    image.setFitWidth(tableItens.getWidth());
                    image.setFitHeight(tableItens.getHeight());
                    gridVenda.add(image, 3, 0);
                }
            });
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
            Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro", ex.getMessage());

        }
    }

    /**
     * Undoes desabilitaTableHabilitaGIF on a later FX pulse: it removes the logo, shows the table
     * and recomputes column widths now that the table can be measured.
     */
    public void habilitaTable() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                image.setVisible(false);
                gridVenda.getChildren().remove(image);
                tableItens.setVisible(true);
                configureTable();
            }
        });
    }

    /**
     * UtilNFCeCancelamento handles confirmation and cancellation. Any exception is logged and
     * shown; the open document is then marked as created and sent without a return, refreshed and
     * cleared, and the sale screen is reloaded. In both outcomes, iniciaNFCeAndFindPessoa then
     * redraws the screen for whatever document is now current.
     */
    private void cancelarNFCe() throws ExceptionImpostoPisCofins, ExceptionImpostoIcms {
        try {
            NFCe selected = getNFCe();
            if (selected == null) {
                Alerts.showAlertError("Erro", "Selecione uma NFCe para continuar!");
                return;
            }
            UtilNFCeCancelamento.confirmaCancelamentoNFCe(selected);
        } catch (Exception e) {
            TLogger.get(getClass()).error(e);
            Alerts.showAlertError("Houve um erro ao realizar o cancelamento. Tente Novamente mais tarde.");
            StaticObjects.getNfceAberta().setStatus(EnumConstNFeStatus.NFCE_CRIADA_ENVIADA_SEM_RET.getValue());
            StaticObjects.refreshNFCe();
            StaticObjects.clearNFCe();
            Main.get().mudaTela(Controllers.VENDA);
        }
        iniciaNFCeAndFindPessoa();

    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * Keyboard map: F1 toggles focus between product and quantity and starts the scale when moving
     * to quantity. F2 to F12 run the seller, consumer, client, item-cancel, pre-sale, cancel, item
     * search, delivery, transport, NFC-e search and close actions; Escape leaves the screen.
     * Delete and Enter act only when the table has focus and a row is selected, Right moves from
     * the entry fields to the table and Left moves back.
     */
    @Override
    public void eventKey(KeyEvent event) {
        switch (event.getCode()) {
            case F1:
                if (tfQuantidade.isFocused()) {
                    tfProduto.requestFocus();
                } else if (tfProduto.isFocused()) {
                    tfQuantidade.requestFocus();
                    threadBalanca.setStartBalanca(true);
                } else {
                    tfProduto.requestFocus();
                }
                break;
            case F2:
                informaVendedor();
                break;
            case F3:
                informaConsumidor();

                break;
            case F4:
                pesquisarCliente();
                break;
            case F5:
                // F5 only selects the last row and focuses the table; Delete then cancels that
                // row, and Enter opens its discount dialog.
                cancelaItemNFCeFocusTabela();
                break;
            case F6:
                irTelaConsultaPreVenda();
                break;

            case F7:
                try {
                    cancelarNFCe();
                } catch (ExceptionImpostoPisCofins | ExceptionImpostoIcms e) {
                    Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError("Erro", e.getMessage());
                }
                break;
            case F8:
                consultaItem();
                break;
            case F9:
                informaEnderecoEntrega();
                break;
            case F10:
                informaDadosTransporte();
                break;
            case F11:
                clearDescricaoUltimoProduto();
                // Clears the product header before switching to the NFC-e search screen, as the
                // search button does.
                Main.get().mudaTela(Controllers.PESQUISA_NFCE);
                break;
            case F12:
                fecharNFCe();
                break;
            case ESCAPE:
                sairVoltar();
                break;
            //FUNÇÕES DA TABLE
            case DELETE:
                if (tableItens.isFocused()) {
                    if (tableItens.getSelectionModel().getSelectedItem() != null) {
                        cancelaItem();
                    }
                }
                break;
            case ENTER:
                if (tableItens.isFocused()) {
                    if (tableItens.getSelectionModel().getSelectedItem() != null) {
                        descontoAcrescimoItem();
                    }
                }
                break;
            case UP:
                if (tfQuantidade.isFocused()) {
                    tfProduto.requestFocus();
                }

                break;
            case RIGHT:
                if (tfQuantidade.isFocused() || tfProduto.isFocused()) {
                    tableItens.requestFocus();
                }
                break;
            case LEFT:
                if (tableItens.isFocused()) {
                    tfProduto.requestFocus();
                }
                break;

        }
    }

    private void pesquisarCliente() {
        clearDescricaoUltimoProduto();
        // The client and seller fields are refreshed as soon as the client search dialog call
        // returns.
        Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
        setFieldClienteAndRepresentante();
    }

    private void confirmaCancelamentoItem(Usuario usuario) {
        // Only an OK answer cancels. The header then shows ITEM CANCELADO, the item is cancelled
        // under the given user, the selection is cleared and the entry fields are reset.
        Optional< ButtonType> type = Alerts.showQuestion("Deseja realmente cancelar esse item?");
        if (type.get() == ButtonType.OK) {
            Main.get().getHeaderController().setTextHeader("ITEM CANCELADO");
            atualizaStatusElementoTable(usuario);
            tableItens.getSelectionModel().select(null);
            resetFields();
        }
    }

    private void cancelaItem() {
        // Refuses an item already at status 0. A user with cancel-item permission confirms under
        // their own login. Otherwise another user must authenticate in the authorization dialog;
        // that approval is logged against the item's document and the cancellation is then
        // recorded under the approving user.
        NFCeItem item = (NFCeItem) tableItens.getSelectionModel().getSelectedItem();
        if (ToolMethods.isEquals(item.getStatus(), (short) 0)) {
            Alerts.showAlertError("Este item ja esta cancelado!");
            return;
        }
        if (UtilPermissaoUsuario.isPermitidoCancelarNFCeItem()) {
            confirmaCancelamentoItem(StaticObjects.getUsuario());
        } else {
            Alerts.showAlertError("Você não possui permissão para cancelar um item!");
            HashMap params = new HashMap();
            params.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO_ITEM);
            LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, params);
            if (loginController.getUsuario() == null) {
                Alerts.showAlertError("Você não possui autorização para realizar essa operação");
            } else {
                UtilPermissaoUsuario.createLogPermissaoUser(loginController.getUsuario(),
                        EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO_ITEM,
                        item.getNfce(), null);
                confirmaCancelamentoItem(loginController.getUsuario());
            }
        }
    }

    private NFCeOpcoes getOpcoes() {
        return StaticObjects.getOpcoes();
    }

    private void informaEnderecoEntrega() {
        // Makes sure a document exists before the delivery-address dialog, which receives the
        // not-an-order flag set to false.
        criaNFCe();
        HashMap params = new HashMap();
        params.put(EnderecoEntregaNFCeController.isPedido, false);
        EnderecoEntregaNFCeController endEntregaController = (EnderecoEntregaNFCeController) Main.get().showDialog(Controllers.ENDERECO_ENTREGA_NFCe, params);
    }

    private void informaVendedor() {
        // After the seller dialog, every item gets the chosen representative and, when the
        // commission lookup returns a result, its commission percentage. The lookup reads the
        // representative from the globally open document, so the representative is stored on the
        // document before the loop. When the dialog returns no representative, the document's
        // representative is cleared and the loop is skipped.
        criaNFCe();
        HashMap params = new HashMap();
        params.put("representante", getNFCe().getRepresentante());
        params.put("lastPath", Controllers.VENDA);
        //COMISSAO ABAIXO EM CASO DE MUDANÇA DE REPRESENTANTE.
        VendedorController vendedorController = (VendedorController) Main.get().showDialog(Controllers.VENDEDOR, params);
        getNFCe().setRepresentante(vendedorController.getRepresentanteNFCe());
        if (this.getNFCe() != null && getNFCe().getRepresentante() != null) {
            for (NFCeItem item : this.getNFCe().getItens()) {
                item.setRepresentante(vendedorController.getRepresentanteNFCe());
                final TempPesquisaProduto comissao = getTempPesquisaProdutoComissao(item.getGradeCor());
                if (ToolMethods.isNotNull(comissao)) {
                    item.setPercentualComissao(comissao.getPercComissao());
                }
            }
        }
        visibleAndSetRepresentante((getNFCe().getRepresentante() != null));
        StaticObjects.refreshNFCe();
    }

    private void visibleAndSetRepresentante(Boolean visible) {
        // Showing the field requires the document to have a representative, because its toString
        // fills the text.
        lblVendedor.setVisible(visible);
        tfVendedor.setVisible(visible);
        if (visible) {
            tfVendedor.setText(getNFCe().getRepresentante().toString());
        } else {
            tfVendedor.setText("");
        }

    }

    private void visibleAndSetCliente(Boolean visible) {
        // The client name is read through the billing unit's person, so showing the area requires
        // that unit to be set.
        gridCliente.setVisible(visible);
        if (visible) {
            tfCliente.setText(getNFCe().getUnidadeFatCliente().getPessoa().getNome());
        } else {
            tfCliente.setText("");
        }
    }

    private void informaConsumidor() {
        // The dialog may edit the consumer only when no billing client is set and the document is
        // model 65; otherwise permite.inf.consumidor is false. It receives the current consumer,
        // intermediary, presence and final-consumer indicators, and the consumer it returns
        // replaces the document's.
        criaNFCe();
        boolean infConsumidor = true;

        if (this.getNFCe().getUnidadeFatCliente() != null) {
            infConsumidor = false;
        }

        if (!ToolMethods.isEquals(this.getNFCe().getModeloDocFiscal().getCodigo(),
                EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            infConsumidor = false;
        }

        HashMap params = new HashMap();
        params.put("permite.inf.consumidor", infConsumidor);
        params.put("current_consumidor", this.getNFCe().getNfCeConsumidor());
        params.put("current_intermediador", this.getNFCe().getIntermediadorComercial());
        params.put("current_presenca", this.getNFCe().getIndicadorPresencaConsumidor());
        params.put("current_consumidor_final", this.getNFCe().getIndicadorConsumidorFinal());
        params.put("current_tipo_intermeadiador", this.getNFCe().getTipoIntermediadorComercial());

        ConsumidorController consumidorController = (ConsumidorController) Main.get().showDialog(Controllers.INFORMAR_CONSUMIDOR, params);
        this.getNFCe().setNfCeConsumidor(consumidorController.getConsumidor());
        StaticObjects.refreshNFCe();
    }

    private void cancelaItemNFCeFocusTabela() {
        // Puts the last row under the cursor and focuses the table, so Delete cancels it or the
        // arrow keys choose another row first.
        tableItens.getSelectionModel().selectLast();
        tableItens.requestFocus();
    }

    private void configureButtons() {
        // Wires the buttons to the same actions as the function keys; the client button also
        // records this screen as the last page before opening the client search. A click or key
        // release in the table copies the selected item's unit price and discount into the display
        // fields: the click shows getValorDesconto and the key release shows getValorDescontoInf.
        this.btnFecharNFCe.setOnAction(event -> {
            getNFCe();
            fecharNFCe();
        });
        this.btnCamposProduto.setOnAction(event -> {
            focusCamposProdutoQtd();
        });
        this.btnCancItem.setOnAction(event -> {
            cancelaItemNFCeFocusTabela();
        });
        this.btnCliente.setOnAction(event -> {
            StaticObjects.setUltimaPagina(Controllers.VENDA);
            clearDescricaoUltimoProduto();
            Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
            setFieldClienteAndRepresentante();

        });
        this.btnConsultaItem.setOnAction(event -> {
            consultaItem();
        });
        this.btnSair.setOnAction(event -> {
            sairVoltar();
        });
        this.btnCancNFCe.setOnAction(event -> {
            try {
                cancelarNFCe();
            } catch (ExceptionImpostoPisCofins | ExceptionImpostoIcms e) {
                Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, e);
                Alerts.showAlertError("Erro", e.getMessage());
            }
        });
        this.btnVendedor.setOnAction(event -> {
            informaVendedor();
        });
        this.btnPreVenda.setOnAction(event -> {
            irTelaConsultaPreVenda();
        });
        this.btnDadosTransp.setOnAction(event -> {
            informaDadosTransporte();

        });
        this.btnEnderecoEntrega.setOnAction(event -> {
            informaEnderecoEntrega();
        });
        this.btnConsumidor.setOnAction(event -> {
            informaConsumidor();
        });
        this.btnPesqNFCe.setOnAction(event -> {
            clearDescricaoUltimoProduto();
            Main.get().mudaTela(Controllers.PESQUISA_NFCE);
        });
        this.btnDadosVeiculos.setOnAction(event -> {
            // The vehicle dialog opens only when a document exists.
            if (isValidShowDadosVeiculos()) {
                Main.get().showDialog(Controllers.DADOS_VEICULO);
            }
        });
        this.tfQuantidade.setOnAction(event -> {
            // The action event selects the whole quantity, so a value typed next replaces it.
            tfQuantidade.selectAll();
        });
        this.tableItens.setOnMouseClicked(event -> {
            NFCeItem item = (NFCeItem) tableItens.getSelectionModel().getSelectedItem();
            if (item != null) {
                tfVlrUnitario.setDouble(item.getValorUnitarioComercial());
                tfVlrDesc.setDouble(item.getValorDesconto());
            }
        });
        this.tableItens.setOnKeyReleased(event -> {
            NFCeItem item = (NFCeItem) tableItens.getSelectionModel().getSelectedItem();
            if (item != null) {
                tfVlrUnitario.setDouble(item.getValorUnitarioComercial());
                tfVlrDesc.setDouble(item.getValorDescontoInf());
            }
        });

    }

    private void sairVoltar() {
        // With no open document, the screen is left at once. Otherwise
        // StaticObjects.checaExcluiNFCeTemp runs, and if no open document remains afterwards the
        // screen is left. If the document is still open, a dialog asks for confirmation and calls
        // confirma or cancela back.
        if (StaticObjects.getNfceAberta() == null) {
            confirma();
            return;
        }
        StaticObjects.checaExcluiNFCeTemp();
        if (StaticObjects.getNfceAberta() == null) {
            try {
                confirma();
                return;
            } catch (Exception ex) {
                logger.error(ex);
                Alerts.showAlertInfo("Não foi possível cancelar automaticamente a NFCe: " + ex.getMessage());
            }
        }
        showDialogConfirmaSair();
    }

    private void showDialogConfirmaSair() {
        HashMap params = new HashMap();
        params.put("label", "Existe uma NFCe aberta, deseja realmente sair?");
        // The dialog receives this controller so it can call confirma or cancela.
        params.put("controller", this);
        Main.get().showDialog(Controllers.DIALOG_CONFIRMA_SAIR_VENDA, params);
    }

    private void focusCamposProdutoQtd() {
        // Clears the entry fields, then swaps focus between the product and quantity fields.
        resetFields();
        if (tfProduto.isFocused()) {
            tfQuantidade.requestFocus();
        } else {
            tfProduto.requestFocus();
        }

    }

    private void resetFields() {
        tfVlrUnitario.clear();
        tfProduto.clear();
        tfQuantidade.setDouble(1.0);
        tfVlrDesc.clear();
        // Emptying produtos turns the Enter-by-code lookup back on, since that lookup runs only
        // while the set is empty.
        this.produtos = new TreeSet<>();
    }

    @Override
    public void onItemListener(Object data) {
        // An autocomplete pick becomes the pending product and is added through criaNFCeItem with
        // the normal quantity rules; any failure is logged and shown.
        try {
            TempPesquisaProdutoConverter obj = (TempPesquisaProdutoConverter) data;
            setTempPesquisaProduto(obj.getTempPesqProd(), true);
            tfProduto.setText(obj.getTempPesqProd().getNomeProduto());
            criaNFCeItem(false);
        } catch (Exception ex) {
            logger.error(ex);
            Alerts.showAlertError("Ocorreu um erro: " + ex.getMessage());
        }
    }

    private void criaNFCeItem(boolean codigoPesavel) {
        // Items that do not come from a weighed barcode pass a gross value of zero.
        criaNFCeItem(codigoPesavel, 0.0);
    }

    /**
     * Builds one item from the pending product, the quantity field and the unit price. The checks
     * run in this order: price above zero, scale wait for fractional products, quantity at most
     * 1,000,000, zero quantity replaced, minimum and maximum quantity, whole numbers for
     * non-fractional products, automation-only products, representative, fiscal model. A failed
     * check returns early and keeps the pending product; only the price check clears it.
     */
    private void criaNFCeItem(boolean codigoPesavel, Double valorTotalBruto) {

        if (getTempPesquisaProduto() == null) {
            return;
        }
        Main.get().getHeaderController().setVisible(true);
        Main.get().getHeaderController().setTextHeader(getTempPesquisaProduto().getNomeProduto());

        if (getTempPesquisaProduto().getValorUnitario() <= 0.0) {
            Alerts.showAlertError("Produto sem preço ou tabela expirada. Confira o período de vigência da tabela e se o item está na mesma e ativo.");
            clearDescricaoUltimoProduto();
            setTempPesquisaProduto(null, false);
            return;
        }

        // A fractional product (flag 0) from search or autocomplete stops here the first time:
        // focus moves to quantity and the scale starts. The next Enter on quantity calls this
        // method again with the scale running, so this branch is skipped and the weight read
        // becomes the quantity.
        if (!codigoPesavel && ToolMethods.isEquals(getTempPesquisaProduto().getQtdNaoFracionada(), (short) 0) && !threadBalanca.isStartBalanca()) {
            tfQuantidade.requestFocus();
            threadBalanca.setStartBalanca(true);
            return;
        }

        // The first item of a sale replaces the logo with the table.
        if (!tableItens.isVisible()) {
            habilitaTable();
        }

        if (tfQuantidade.getDouble() > 1000000) {
            Alerts.showAlertInfo("Quantidade invalida.");
            return;
        }
        // The document is created only after the checks above, so a product they reject does not
        // create one.
        criaNFCe();

        tfVlrUnitario.setDouble(getTempPesquisaProduto().getValorUnitario());
        // The promotional discount is added to what the discount field already shows, and
        // resetFields clears that field after each item; for example, 0 plus a promotion of 2.50
        // shows 2.50.
        tfVlrDesc.setDouble(tfVlrDesc.getDouble() + getTempPesquisaProduto().getVlrDescontoPromocional());

        // A zero quantity falls back to the product's minimum sale quantity, and to 1 when that is
        // also zero; a minimum of 0.5 gives 0.5, a minimum of 0 gives 1.
        if (tfQuantidade.getDouble() == 0.0) {
            tfQuantidade.setDouble(getTempPesquisaProduto().getQtdMinVenda());
        }
        if (tfQuantidade.getDouble() == 0.0) {
            tfQuantidade.setDouble(1.0);
        }
        // The scale stops here, and the quantity read next is the one used for the item.
        this.threadBalanca.setStartBalanca(false);
        Double qtd = tfQuantidade.getDouble();
        if (qtd <= 0.0) {
            Alerts.showAlertInfo("Quantidade informada é inválida. Quantidade deve ser maior que 0.");
            return;
        }

        if (getTempPesquisaProduto().getQtdMinVenda() != null) {
            // Quantidade minimo de venda.
            if (getTempPesquisaProduto().getQtdMinVenda() > 0) {
                if (qtd < getTempPesquisaProduto().getQtdMinVenda()) {
                    Alerts.showAlertInfo("Quantidade informada é menor que a quantidade minima comercializada. Quantidade mínima: " + MaskField.monetaryField(getTempPesquisaProduto().getQtdMinVenda()));
                    return;
                }
            }
        }

        // Quantidade máxima de venda.
        if (getTempPesquisaProduto().getQtdMaxVenda() != null && getTempPesquisaProduto().getQtdMaxVenda() > 0) {
            if (tfQuantidade.getDouble() > getTempPesquisaProduto().getQtdMaxVenda()) {
                Alerts.showAlertInfo("Quantidade informada é maior que a quantidade máxima comercializada. Quantidade máxima: " + MaskField.monetaryField(getTempPesquisaProduto().getQtdMaxVenda()));
                return;
            }
        }

        if (getTempPesquisaProduto().getQtdNaoFracionada() != null) {
            if (getTempPesquisaProduto().getQtdNaoFracionada().shortValue() == 1) {
                // qtd % 1 is the fractional part, so 2.0 passes and 2.5 is rejected for a product
                // flagged as non-fractional.
                if (qtd % 1 != 0) {
                    Alerts.showAlertInfo("Quantidade informada não pode ser fracionada. ");
                    return;
                }
            }
        }


        // The product and its flags are taken from the grade/colour record loaded by the pending
        // entry's id.
        ServiceGradeCor service = Main.getBean(ServiceGradeCor.class);
        GradeCor gradeCor = service.get(getTempPesquisaProduto().getIdGradeCor());
        Produto produto = gradeCor.getProdutoGrade().getProduto();
        if (ToolMethods.isEquals(produto.getPermitirVendaSomenteAutomacao(), (short) 1)) {
            Alerts.showAlertInfo("A venda deste produto esta liberada somente pela automação!");
            return;
        }
        // A representative is required before any item is added. This may open the authorization
        // dialog; one it supplies gets its commission below.
        final Representante old = this.getNFCe().getRepresentante();
        if (!obrigarInformarVendedor()) {
            return;
        }
        // The fiscal model depends on the product, billing client, person, delivery address,
        // operation nature and company; a null result stops the item here with no message from
        // this method.
        ModeloFiscal modeloFiscal = new AuxModeloFiscal().getModeloFiscalNFCe(
                produto,
                getNFCe().getUnidadeFatCliente(),
                getNFCe().getNfcePessoa(),
                getNFCe().getEnderecoEntrega(),
                getNFCe().getNaturezaOperacao(),
                getNFCe().getEmpresa(),
                true);
        if (modeloFiscal == null) {
            return;
        }
        // Created before the try so that the catch can take it out of the document again if it was
        // already added.
        NFCeItem item = new NFCeItem();
        try {
            // The representative can differ from old only when old was null and the authorization
            // dialog supplied one. In that case, the pending product's four commission fields are
            // replaced from a fresh lookup for that representative.
            if (!ToolMethods.isEquals(old, this.getNFCe().getRepresentante())) {
                final TempPesquisaProduto comissao = getTempPesquisaProdutoComissao(gradeCor);
                if (ToolMethods.isNotNull(comissao)) {
                    getTempPesquisaProduto().setPercComissao(comissao.getPercComissao());
                    getTempPesquisaProduto().setPercComissaoMin(comissao.getPercComissaoMin());
                    getTempPesquisaProduto().setPercComissaoMax(comissao.getPercComissaoMax());
                    getTempPesquisaProduto().setAvaliadorExpressoesComissao(comissao.getAvaliadorExpressoesComissao());
                }
            }
            // CBS/IBS tax parameters are resolved from the document, product and fiscal model
            // before the item is built.
            ParamTribCbsIbsClass paramTrib = new AuxParamTribCbsIbs().getParametrizacaoNFe(getNFCe(), produto, modeloFiscal);
            UtilNFCe.getNewNFCeItem(
                    item, getNFCe(),
                    gradeCor, modeloFiscal,
                    paramTrib,
                    tfQuantidade.getDouble(), // Quantidade do produto.
                    getTempPesquisaProduto().getPercComissao(), // Porcentagem de comissão.
                    tfVlrUnitario.getDouble(), // Valor unitário.
                    valorTotalBruto, // Valor bruto.
                    getTempPesquisaProduto().getPrecoCusto(),
                    StaticObjects.getOpcoes().getCentroEstoque(),
                    codigoBarrasTemp, // Codigo de barras temporario.
                    codigoPesavel);
            // The medication check runs after the item is built, because the lot dialog writes its
            // answers onto the item. A refusal drops the item before it is added to the document.
            final Boolean validar = informarTipoMedicamento(item);
            if (!validar) {
                Alerts.showAlertError("Item não registrado, pois não foi informado as informações do lote de fabricação para um produto de medicamento!");
                resetFields();
                tfProduto.requestFocus();
                tfQuantidade.setDouble(1.0);
                setTempPesquisaProduto(null, true);
                return;
            }

            this.getNFCe().getItens().add(item);
            UtilNFCe.aplicarDescontoPromocionalPedido(item, this.getNFCe());
            // Model 65 gets basic totals without taxes here; other models run the full tax
            // calculation.
            if (ToolMethods.isEquals(this.getNFCe().getModeloDocFiscal().getCodigo(),
                    EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
                UtilNFCeCalculos.calcularValoresBasicosSemCalcImp(getNFCe());
            } else {
                UtilNFCeCalculos.calcularValores(this.getNFCe());
            }

            StaticObjects.refreshNFCe();
            codigoBarrasTemp = "";
            // Subtotal and table update on a later FX pulse; atualizaCampoSubTotal(false) only
            // copies the total computed above.
            Platform.runLater(() -> {
                atualizaCampoSubTotal(false); // Não refaz os calculos dos impostos.
                setProdutosTable(getNFCe());
                tableItens.refresh();
                if (tableItens.getItems() != null && !tableItens.getItems().isEmpty()) {
                    tableItens.scrollTo(tableItens.getItems().size());
                }
            });

        } catch (
                ExceptionImpostoPisCofins
                | ExceptionImpostoIcms
                | ExceptionImpostoIPI
                | ExceptionAvaliadorExpressoes
                | ExceptionInvalidData
                | ExceptionImpostoCbsIbs e) {

            Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, e);
            // The item whose calculation failed leaves the document again.
            this.getNFCe().getItens().remove(item);
            Alerts.showAlertError(e.getMessage());
        }
        // Reached after a success or a caught tax error: the entry fields reset, the pending
        // product is cleared and focus returns to the product field for the next scan.
        resetFields();
        setTempPesquisaProduto(null, true);
        tfQuantidade.setDouble(1.0);
        tfProduto.requestFocus();
    }

    /**
     * Returns true when no item has status 1, which also holds for an empty list.
     */
    private boolean getAllItensCancelados() {
        for (NFCeItem i : this.getNFCe().getItens()) {
            if (i.getStatus().equals((short) 1)) {
                return false;
            }
        }
        return true;
    }

    private void irTelaConsultaPreVenda() {
        // A pre-sale can only be opened into an empty sale: after checaExcluiNFCeTemp, an open
        // document that still has items blocks the switch.
        StaticObjects.checaExcluiNFCeTemp();
        if (StaticObjects.getNfceAberta() != null && !StaticObjects.getNfceAberta().getItens().isEmpty()) {
            Alerts.showAlertError("Existe uma nota em aberto, primeiro finalize a mesma!");
        } else {
            HashMap map = new HashMap();
            map.put("lastPath", Controllers.PRE_VENDA);
            clearDescricaoUltimoProduto();
            Main.get().mudaTela(Controllers.CONSULTA_PRE_VENDA);
        }
    }

    /**
     * Returns true when a representative is already set, or when the authorization dialog supplies
     * one, which is then stored on the document. Returns false after an error message when the
     * login is not a representative; callers stop their action on false.
     */
    private Boolean obrigarInformarVendedor() {
        if (this.getNFCe().getRepresentante() != null) {
            visibleAndSetRepresentante(true);
            return true;
        } else {
            HashMap params = new HashMap();
            params.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_REPRESENTANTE);
            LoginAutorizacaoController loginController =
                    (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, params);
            if (loginController.getRepresentante() == null) {
                Alerts.showAlertError("O Usuario não informado ou o mesmo não é um representante. "
                        + "Informe um usuário valido para finalizar o processo!");
                return false;
            } else {
                this.getNFCe().setRepresentante(loginController.getRepresentante());
                visibleAndSetRepresentante(true);
                return true;
            }
        }
    }

    private void descontoAcrescimoItem() {
        // The dialog edits the selected item within the globally open document. Afterwards the
        // subtotal is read from the document totals, the table is reloaded and the selection is
        // cleared, ready for the next product.
        NFCeItem item = (NFCeItem) tableItens.getSelectionModel().getSelectedItem();
        HashMap params = new HashMap();
        params.put("item", item);
        params.put("doc", StaticObjects.getNfceAberta());
        Main.get().showDialog(Controllers.DIALOG_DESCONTO_ACRESC_ITEM_VENDA, params);
        tfSubTotalNFCe.setDouble(getNFCe().getTotalizadores().getValorTotalNFe());
        tableItens.getItems().clear();
        tableItens.setItems(FXCollections.observableArrayList(getNFCe().getItens()));
        tableItens.refresh();
        tableItens.getSelectionModel().clearSelection();
        this.tfProduto.requestFocus();
        this.tfQuantidade.setDouble(1.0);

    }

    private void iniciaNFCeAndFindPessoa() {
        // Runs after a cancellation. When the options ask for the client screen and no document is
        // open, a new document is created and the client search opens. The screen is then drawn
        // from the current document, or shows the logo with a zero subtotal when there is none.
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getAbrirTelaClienteVenda(), (short) 1)) {
            if (StaticObjects.getNfceAberta() == null) {
                clearDescricaoUltimoProduto();
                criaNFCe();
                Main.get().getFooterController().atualizaStatusModeloNFCe();
                Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
                setFieldClienteAndRepresentante();
            }
        }
        if (getNFCe() != null) {
            setProdutosTable(getNFCe());
            setaDadosCampos(getNFCe());
        } else {
            clearDescricaoUltimoProduto();
            this.tfSubTotalNFCe.setDouble(0.0);
            desabilitaTableHabilitaGIF();
        }
    }

    private void closeConnectionBalanca() {
        // Closes the scale library on a later FX pulse, and only when one is loaded.
        if (StaticObjects.getPesoLib() != null) {
            Platform.runLater(() -> {
                StaticObjects.getPesoLib().fecha();
            });
        }

    }

    private void clearDescricaoUltimoProduto() {
        // Hides the header that shows the last product's name; called before leaving the screen,
        // opening dialogs or cancelling.
        Main.get().getHeaderController().setVisible(false);
        Main.get().getHeaderController().setTextHeader("");
    }

    /**
     * Fetches one page of the price search for the product field's text. With a document, the
     * search is filtered by its billing client, representative, freight type, operation nature and
     * payment terms; without one, those arguments are null. page and registrosPorCarregamento come
     * from the autocomplete.
     */
    private List<TempPesquisaProduto> getProdutosPrecos(Integer page, Integer registrosPorCarregamento)
            throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        final HelperPrecos helper = Main.getBean(HelperPrecos.class);
        List<TempPesquisaProduto> prod = null;
        if (getNFCe() != null) {
            prod = helper.getProdutos(
                    tfProduto.getText(),
                    StaticObjects.getEmpresa(),
                    this.getNFCe().getUnidadeFatCliente(),
                    StaticObjects.getOpcoes(),
                    this.getNFCe().getRepresentante(),
                    StaticObjects.getUsuario(),
                    StaticObjects.getGrupo(),
                    this.getNFCe().getDadosTransporte().getTipoFrete(),
                    this.getNFCe().getNaturezaOperacao(),
                    this.getNFCe().getCondicoesPagamento(),
                    registrosPorCarregamento,
                    page);
        } else {
            prod = helper.getProdutos(
                    tfProduto.getText(),
                    StaticObjects.getEmpresa(),
                    null,
                    StaticObjects.getOpcoes(),
                    null,
                    StaticObjects.getUsuario(),
                    StaticObjects.getGrupo(),
                    null,
                    null,
                    null,
                    registrosPorCarregamento,
                    page);
        }
        return prod;
    }

    private void findProduto() {
        try {
            // Numeric-code path: AuxProduto resolves the text, which may be a weighed barcode that
            // carries its own quantity and value. The first match becomes the pending product and
            // is added at once, and the weighed flag lets it skip the scale wait. No match shows
            // the not-found message.
            final TempPesquisaProduto.TextProduto found = new AuxProduto().getProdutosPrecos(tfProduto.getText(), getNFCe());
            if (found == null) {
                return;
            }
            List<TempPesquisaProduto> prod = found.getTempPesquisaProduto();
            if (prod != null && !prod.isEmpty()) {
                if (found.isCodigoPesavel()) {
                    this.tfQuantidade.setDouble(found.getQuantidade());
                }
                // Passes false so the name is not written into the field, which is cleared right
                // after the item is added.
                setTempPesquisaProduto(prod.get(0), false);
                criaNFCeItem(found.isCodigoPesavel(), found.getValor());
                tfProduto.clear();
            } else {
                Alerts.showAlertInfo(
                        "Produto não encontrado ou sem preço ou tabela expirada. Confira o período de " +
                                "vigência da tabela e se o item está na mesma e ativo. Ou ainda verifique se o " +
                                "produto contém grade ou se o código de barras está inativo!");
            }
        } catch (ExceptionTabelaPrecosDinamica ex) {
            logger.error(ex);
            Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
        } catch (ExceptionAvaliadorExpressoes ex) {
            logger.error(ex);
            Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
        }
    }

    //Tratativas dos ActionsConfirmaSair
    @Override
    public void confirma() {
        // Unregisters the controller and clears the header, then goes back to the fueling screen
        // when the user came from there and to the main menu otherwise; the open document itself
        // is not touched.
        StaticObjects.setVendasController(null);
        clearDescricaoUltimoProduto();
        if (Main.get().getLastControllerPath().equals(Controllers.ABASTECIMENTO)) {
            Main.get().mudaTela(Controllers.ABASTECIMENTO);
        } else {
            Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
        }
    }

    /**
     * Declining the exit dialog keeps the sale screen exactly as it was, so there is nothing to
     * undo.
     */
    @Override
    public void cancela() {

    }

    /*
    Leitura de PESO
     */
    @Override
    public void pesoLido(Double peso) {
        // Each weight from the scale overwrites the quantity field, and the last reading before
        // the item is built is the one used.
        tfQuantidade.setDouble(peso);
    }

    @Override
    public void error(Throwable t) {
        // A scale failure prints its stack trace and sets the quantity back to 1.
        t.printStackTrace();
        tfQuantidade.setDouble(1.0);
    }

    public TempPesquisaProduto getTempPesquisaProduto() {
        return tempPesquisaProduto;
    }

    /**
     * With showDesc true, the product name is written into the product field; with false, the
     * field is left as typed.
     */
    public void setTempPesquisaProduto(TempPesquisaProduto tempPesquisaProduto, boolean showDesc) {
        this.tempPesquisaProduto = tempPesquisaProduto;
        if (tempPesquisaProduto != null && showDesc) {
            tfProduto.setText(tempPesquisaProduto.getNomeProduto());
        }
    }

    public void setTfProduto(AutoCompleteLazyLoadProduto tfProduto) {
        this.tfProduto = tfProduto;
    }

    public AutoCompleteLazyLoadProduto getTfProduto() {
        return tfProduto;
    }

    private boolean isValidShowDadosVeiculos() {
        if (getNFCe() == null) {
            Alerts.showAlertError("Primeiro crie uma NFC-e/NF-e!");
            return false;
        }
        return true;
    }

    private void consultaItem() {
        // Hands the current quantity, and the billing client of an open document, to the item
        // search. When that screen returns here, paramsData receives the chosen product and
        // quantity.
        clearDescricaoUltimoProduto();
        closeConnectionBalanca();
        HashMap params = new HashMap();
        params.put("qtd_pesquisa_prod", tfQuantidade.getDouble());
        if (StaticObjects.getNfceAberta() != null) {
            params.put("unidade_fat_cliente_inf_nfce", StaticObjects.getNfceAberta().getUnidadeFatCliente());
        }
        Main.get().mudaTela(Controllers.CONSULTA_ITEM, params);
    }

    /**
     * Autocomplete page loader. The set is replaced on every call and filled only for text of at
     * least 3 characters that is not an integer, since integer codes go through findProduto on
     * Enter. For example, "ab" and "789" return an empty set, while "arroz" queries the price
     * helper. Lookup errors are logged and shown, and an empty set is returned.
     */
    @Override
    public SortedSet loadingMoreItems(String text, int page, int registrosPorCarregamento) {
        this.produtos = new TreeSet<>();
        if (!text.isEmpty()) {
            if (text.length() >= 3) {
                if (!ToolString.isAIntegerNumber(text)) {
                    try {
                        final List<TempPesquisaProduto> prod = getProdutosPrecos(page, registrosPorCarregamento);
                        this.produtos = TempPesquisaProdutoConverter.converterList(prod);
                    } catch (ExceptionTabelaPrecosDinamica ex) {
                        logger.error(ex);
                        Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
                    } catch (ExceptionAvaliadorExpressoes ex) {
                        logger.error(ex);
                        Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
                    }
                }
            }
        }
        return this.produtos;
    }

    /**
     * Only products with an ANVISA code, on a document other than model 65, with traceability
     * option 1, open the lot dialog; every other item passes. After the dialog, the item must have
     * a lot number, a manufacture date and an expiry date, or false is returned.
     */
    private boolean informarTipoMedicamento(NFCeItem item) {
        if (!ToolMethods.isStrWithData(item.getProduto().getCodAnvisa())) {
            return true;
        }
        if (getNFCe() == null || ToolMethods.isEquals(this.getNFCe().getModeloDocFiscal().getCodigo(),
                EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            return true;
        }
        if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoInformacaoRastreabilidade(), (short) 1)) {
            Map params = new HashMap();
            Produto p = item.getProduto();
            params.put("produto", p);
            params.put("itemNFCe", item);
            Main.get().showDialog(Controllers.DIALOG_INFORMA_LOTE_MEDICAMENTO, params);
            if (!ToolMethods.isStrWithData(item.getNrLoteFabricacao()) || ToolMethods.isNull(item.getDataFabricacao())
                    || ToolMethods.isNull(item.getDataValidade())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the product's commission using the globally open document's company, client,
     * representative, freight type, operation nature and payment terms. Price-table or expression
     * errors are logged and return null, and callers then keep the current commission.
     */
    private TempPesquisaProduto getTempPesquisaProdutoComissao(GradeCor gradeCor) {
        try {
            final HelperPrecos helper = Main.getBean(HelperPrecos.class);
            final TempPesquisaProduto comissao = helper.getComissao(
                    gradeCor.getProdutoGrade().getProduto(),
                    StaticObjects.getNfceAberta().getEmpresa(),
                    StaticObjects.getNfceAberta().getUnidadeFatCliente(),
                    StaticObjects.getOpcoes(),
                    StaticObjects.getNfceAberta().getRepresentante(),
                    StaticObjects.getUsuario(),
                    StaticObjects.getGrupo(),
                    StaticObjects.getNfceAberta().getDadosTransporte().getTipoFrete(),
                    StaticObjects.getNfceAberta().getNaturezaOperacao(),
                    StaticObjects.getNfceAberta().getCondicoesPagamento()
            );
            return comissao;

        } catch (ExceptionTabelaPrecosDinamica | ExceptionAvaliadorExpressoes ex) {
            Logger.getLogger(PreVendaController.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
