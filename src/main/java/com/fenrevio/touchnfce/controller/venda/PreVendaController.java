/*
 * Runs the pre-sale screen of a touch point of sale: the user picks a product, confirms a quantity
 * (typed or read from a scale thread), and each accepted entry becomes an ItemPedido appended to
 * the open Pedido. The open order is never kept in a field; every access goes through
 * StaticObjects.getPedidoAberto, so changes made by the client, seller, address and transport
 * dialogs show up at the next read. initializeController wires the table, fields, buttons and
 * listeners, then paramsData loads the open order or shows a logo in place of the table.
 * criaItemPedido walks focus from product to quantity to balance and adds the item only on the
 * final step. fecharPedido recalculates the order and hands it to the closing screen.
 */
package com.fenrevio.touchnfce.controller.venda;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorlogger.TLogger;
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
import com.fenrevio.touchnfce.controller.dialogs.DialogOutrasOpcoesCliente;
import com.fenrevio.touchnfce.controller.dialogs.dialogconfirmasair.ActionsConfirmaSair;
import com.fenrevio.touchnfce.controller.endereco.EnderecoEntregaPedidoController;
import com.fenrevio.touchnfce.controller.item.ConsultaItemController;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.pessoa.PessoaIndicanteController;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.controller.venda.balanca.ThreadBalanca;
import com.fenrevio.touchnfce.controller.venda.balanca.ThreadBalancaListener;
import com.fenrevio.touchnfce.controller.vendedor.VendedorController;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.model.GradeCor;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.Produto;
import com.fenrevio.touchnfce.model.Representante;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.service.impl.ServicePedidoRec;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilConsultaSaldoEstoque;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;
import com.fenrevio.touchnfce.utils.UtilShowDialogTable;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;
import com.fenrevio.touchnfce.utils.pedido.UtilPedidoCalculos;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeralBasico;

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
 * Also acts as the autocomplete callback (onItemListener, loadingMoreItems), the exit-confirmation
 * target (confirma, cancela) and the scale listener (pesoLido, error).
 */
public class PreVendaController extends BaseController implements AutoCompleteLazyLoad.ItemSelLazyFilter,
        AutoCompleteLazyLoad.ItemLazyFilter, ActionsConfirmaSair, ThreadBalancaListener {

    /**
     * FIELDS
     */
    @FXML
    private Label lblQuantidade, lblProduto, lblVlrUnitario, lblVlrDesc, lblVendedor, lblSubTotalNFCe, lblCliente, lblSaldo;
    @FXML
    private TableColumn<ItemPedido, String> columnNmrItem, columnProduto, columnUM, columnVlrDesconto, columnVlrTot, columnVlrUnitario, columnQuantidade, columIdCodAux, columnCodBarras;
    @FXML
    private TableView<ItemPedido> tableItens;
    @FXML
    private Button btnCliente, btnCamposProduto, btnVendedor, btnCancItem, btnConsultaItem, btnFecharPreVenda,
            btnSair, btnEnderecoEntrega, btnCancelaExcluiPedido, btnPesquisarPreVenda, btnMaisOpcoes,
            btnDadosTransporte;
    @FXML
    private TouchDoubleField tfVlrUnitario, tfVlrDesc, tfSubTotalNFCe, tfQuantidade, tfSaldo;
    @FXML
    private TouchTextField tfVendedor, tfCliente;
    @FXML
    private AutoCompleteLazyLoadProduto tfProduto;
    @FXML
    private AnchorPane body;
    @FXML
    private GridPane gridVenda, gridCliente;

    /**
     * Shown in gridVenda in place of the item table while no order is open; habilitaTable hides it
     * and removes it from the grid.
     */
    private ImageView image = new ImageView();
    private Image logo = null;
    /**
     * Holds the latest autocomplete results and is replaced on every loadingMoreItems call; the
     * ENTER handler on tfProduto only does a direct lookup while this set is empty.
     */
    private TreeSet<TempPesquisaProdutoConverter> produtos = new TreeSet<TempPesquisaProdutoConverter>();
    /**
     * The product waiting to become an item; criaItemPedido returns at once while it is null and
     * sets it back to null once an entry is handled.
     */
    private TempPesquisaProduto tempPesquisaProduto;
    /**
     * Copied from the options in initializeController; 1 makes the Id column show the auxiliary
     * code, and any other value shows the product identifier.
     */
    private int exibirProduto = 0;
    /**
     * Row factory built with the style class name it applies; the same instance is installed by
     * initializeController and by configureTable.
     */
    StyleChangingRowFactory<ItemPedido> rowFactory = new StyleChangingRowFactory<>("table-row-cell-yellow");

    private ServicePedidoRec servicePedido = Main.getBean(ServicePedidoRec.class);

    /**
     * Scale reader that reports back through pesoLido and error; setStartBalanca(true/false) turns
     * reading on and off around the quantity field.
     */
    private final ThreadBalanca threadBalanca = new ThreadBalanca(this);

    private TLogger logger = TLogger.get(PreVendaController.class);

    @Override
    protected void requestFocusOnOpen() {
        tfProduto.requestFocus();
    }

    /**
     * Runs before paramsData, so it only prepares widgets; the order's items and totals are loaded
     * later by preencherDadosPedido.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        exibirProduto = getOpcoes().getUsarCodAuxiliar().shortValue();
        Main.get().getFooterController().atualizaStatusPedido();
        // The header text must match what the cell value factory of this column returns, which
        // depends on the same flag.
        if (this.exibirProduto == 1) {
            columIdCodAux.setText("Cod. Aux.");
        } else {
            columIdCodAux.setText("Id");
        }
        tableItens.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        configureTable();
        setPropriedadesTextFields();
        configureButtons();
        tfProduto.setItemSelListener(this);
        tfProduto.setLazyLoading(this);
        tableItens.setRowFactory(rowFactory);

        // Price, discount, subtotal, client and balance are display-only; only product and
        // quantity are edited by the user.
        tfVlrDesc.setEditable(false);
        tfVlrUnitario.setEditable(false);
        tfSubTotalNFCe.setEditable(false);
        tfCliente.setEditable(false);
        // Quantity accepts three decimals for weighed goods and starts at 1.
        tfQuantidade.setNumberDecimalCases(3);
        tfQuantidade.setDouble(1.0);
        tfVlrDesc.setEditable(false);
        tfVlrDesc.setEditable(false);
        tfSaldo.setEditable(false);

        // With these taken out of focus traversal, Tab cycles mainly through product, quantity and
        // balance, the fields that criaItemPedido uses to decide its next step.
        tfSubTotalNFCe.setFocusTraversable(false);
        tfCliente.setFocusTraversable(false);
        tfVendedor.setFocusTraversable(false);
        tfVlrUnitario.setFocusTraversable(false);
        tfVlrDesc.setFocusTraversable(false);
        btnCancItem.setFocusTraversable(false);
        btnCliente.setFocusTraversable(false);
        btnCancelaExcluiPedido.setFocusTraversable(false);
        btnCamposProduto.setFocusTraversable(false);
        btnConsultaItem.setFocusTraversable(false);
        btnFecharPreVenda.setFocusTraversable(false);
        btnSair.setFocusTraversable(false);
        btnVendedor.setFocusTraversable(false);
        btnMaisOpcoes.setFocusTraversable(false);
        tableItens.setFocusTraversable(false);

        // Ties each field to its caption label.
        tfProduto.setLabel(lblProduto);
        tfQuantidade.setLabel(lblQuantidade);
        tfSaldo.setLabel(lblSaldo);
        setFieldClienteAndRepresentante();
        Main.get().getHeaderController().setVisible(true);
    }

    /**
     * Shows the client grid only when the order has a billing client, and shows or hides the
     * seller field in the same way, then refreshes the footer status.
     */
    private void setFieldClienteAndRepresentante() {
        if (getPedido() != null && getPedido().getUnidadeFatCliente() != null) {
            gridCliente.setVisible(true);
            tfCliente.setText(getPedido().getUnidadeFatCliente().getPessoa().getNome());
            tfCliente.setEditable(false);
        } else {
            gridCliente.setVisible(false);
        }
        if (getPedido() != null && getPedido().getRepresentante() != null) {
            visibleRepresentante();
        } else {
            invisibleRepresentante();
        }
        Main.get().getFooterController().atualizaStatusPedido();
    }

    /**
     * When coming back from the item lookup screen with a "pesquisa_prod" entry, the product is
     * selected with its balance and criaItemPedido runs before the order is loaded; iniciaPedido
     * runs in every case.
     */
    @Override
    public void paramsData(Class<? extends BaseController> aClass, Map map) {

        if (ConsultaItemController.class.equals(aClass)) {
            TempPesquisaProduto prod = (TempPesquisaProduto) map.get("pesquisa_prod");
            if (prod != null) {
                setTempPesquisaProduto((TempPesquisaProduto) map.get("pesquisa_prod"), true);
                criaItemPedido();
            }
        }

        iniciaPedido();
    }

    /**
     * Opens the client search dialog when there is no order or no client and the
     * AbrirTelaClienteVenda option equals 1, then fills the screen from the order.
     */
    private void iniciaPedido() {
        if ((getPedido() == null || getPedido().getUnidadeFatCliente() == null) && ToolMethods.isEquals(StaticObjects.getOpcoes().getAbrirTelaClienteVenda(), Short.valueOf((short) 1))) {
            //mostra a tela de clientes
            Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
        }
        preencherDadosPedido();
    }

    /**
     * With an open order the table is loaded and shown; with none the table is hidden and the logo
     * is placed instead.
     */
    private void preencherDadosPedido() {
        if (getPedido() != null) {
            setProdutosTable(getPedido());
            setaDadosCampos(getPedido());
            habilitaTable();
        } else {
            desabilitaTableHabilitaGIF();
        }
    }

    /**
     * The seller field is filled and locked only when the order already has a representative;
     * otherwise the seller label and field are hidden.
     */
    private void setPropriedadesTextFields() {
        if (getPedido() != null && getPedido().getRepresentante() != null) {
            tfVendedor.setText(getPedido().getRepresentante().getPessoa().getNome());
            tfVendedor.setEditable(false);
        } else {
            lblVendedor.setVisible(false);
            tfVendedor.setVisible(false);
        }
        // ENTER with a purely integer text does a direct code lookup; loadingMoreItems never loads
        // results for integer text, so for numeric input produtos stays empty and this branch is
        // reached.
        tfProduto.setOnKeyReleased(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        if (
                                tfProduto.isFocused() &&
                                        (tfProduto.getText() != null && !tfProduto.getText().isEmpty()) &&
                                        ToolString.isAIntegerNumber(tfProduto.getText())
                                        &&
                                        produtos.isEmpty()
                        ) {
                            findProduto();
                        }
                        break;
                }
            }
        });

        // ENTER in quantity or balance both call criaItemPedido, which then moves focus on or adds
        // the item depending on where focus is.
        tfQuantidade.setOnKeyPressed(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        criaItemPedido();
                        break;
                }
            }
        });

        tfSaldo.setOnKeyPressed(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        criaItemPedido();
                        break;
                }
            }
        });

        // Scale reading runs only while the quantity field has focus, so a weight arriving through
        // pesoLido lands in the field being edited.
        tfQuantidade.addFocusListener(
                new FocusListener() {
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
                }
        );
    }

    /**
     * Refuses to close without an order, without items or without a client; on success it
     * recalculates and switches to the pre-sale closing screen.
     */
    private void fecharPedido() {
        if (getPedido() == null) {
            Alerts.showAlertInfo("Informação", "Não foi encontrada nenhum pedido aberto para pagamento", "");
            return;
        }
        if (getPedido().getItemPedido().isEmpty()) {
            Alerts.showAlertInfo("Informação", "Para concluir uma pré-venda é preciso adicionar itens ao pedido!", "");
            return;
        }

        // When the order has no client but the options carry a default one, the default is set and
        // the method returns without going on; the next call passes this check.
        if (getPedido().getUnidadeFatCliente() == null && StaticObjects.getOpcoes().getUnidadeFatCliente() != null) {
            getPedido().setUnidadeFatCliente(StaticObjects.getOpcoes().getUnidadeFatCliente());
            return;
        }
        if (getPedido().getUnidadeFatCliente() == null) {
            Alerts.showAlertInfo("Informação", "Nenhum Cliente informado.", "");
            return;
        }
        // The recalculated order is stored again as the open order before the header is cleared
        // and the screen changes.
        try {
            UtilPedidoCalculos.calcularValores(getPedido());
            StaticObjects.setPedidoAberto(getPedido());
            clearDescricaoUltimoProduto();
            Main.get().mudaTela(Controllers.FECHAMENTO_PREVENDA);
        } catch (Exception e) {
            TLogger.get(e).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    /**
     * Looks up the typed code and takes only the first match; null page size and page are passed,
     * so no paging is asked for.
     */
    private void findProduto() {
        try {
            criaPedido();

            List<TempPesquisaProduto> prod = getProdutosPrecos(null, null);
            if (prod != null && !prod.isEmpty()) {
                setTempPesquisaProduto(prod.get(0), false);
                criaItemPedido();
            } else {
                Alerts.showAlertInfo("Produto não encontrado ou sem preço ou tabela expirada. Confira o período de vigência da tabela e se o item está na mesma e ativo.");
            }
        } catch (ExceptionTabelaPrecosDinamica ex) {
            logger.error(ex);
            Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
        } catch (ExceptionAvaliadorExpressoes ex) {
            logger.error(ex);
            Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
        }
    }

    /**
     * Passes the typed text plus the order context (client, representative, freight type,
     * operation nature, payment conditions) and the session company, user and group to
     * HelperPrecos; criaPedido runs first so getPedido is not null here.
     */
    private List<TempPesquisaProduto> getProdutosPrecos(Integer nrRegistros, Integer page) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        criaPedido();
        HelperPrecos helper = Main.getBean(HelperPrecos.class);
        List<TempPesquisaProduto> prod = null;
        prod = helper.getProdutos(tfProduto.getText(),
                StaticObjects.getEmpresa(),
                getPedido().getUnidadeFatCliente(),
                StaticObjects.getOpcoes(),
                getPedido().getRepresentante(),
                StaticObjects.getUsuario(),
                StaticObjects.getGrupo(),
                getPedido().getTipoFrete(),
                getPedido().getNaturezaOperacao(),
                getPedido().getCondicoesPagamento(), nrRegistros, page
        );
        return prod;
    }

    public TempPesquisaProduto getTempPesquisaProduto() {
        return tempPesquisaProduto;
    }

    /**
     * With showDesc true and a product given, also writes its name into the product field and
     * loads and shows its stock balance; with null it only clears the selection.
     */
    public void setTempPesquisaProduto(TempPesquisaProduto tempPesquisaProduto, boolean showDesc) {
        this.tempPesquisaProduto = tempPesquisaProduto;
        if (tempPesquisaProduto != null && showDesc) {
            tfProduto.setText(tempPesquisaProduto.getNomeProduto());
            this.tempPesquisaProduto.setSaldoQuantitativo(getSaldoQuantitativoByProduto(tempPesquisaProduto.getIdProduto()));
            tfSaldo.setDouble(this.tempPesquisaProduto.getSaldoQuantitativo());
        }
    }

    /**
     * Hides and empties the header that criaItemPedido uses to show the last product name.
     */
    private void clearDescricaoUltimoProduto() {
        Main.get().getHeaderController().setVisible(false);
        Main.get().getHeaderController().setTextHeader("");
    }

    /**
     * Installs every cell factory again on each call and replaces the table items with a new list
     * built from the order items, so the table never holds the order's own list.
     */
    private void setProdutosTable(Pedido pedido) {
        columnUM.setCellValueFactory((cellData) -> {
            return new SimpleStringProperty(cellData.getValue().getProduto().getUnidadeMedida().getSigla());
        });
        columnNmrItem.setCellValueFactory(new PropertyValueFactory<>("nrSequencial"));

        // Wraps the barcode text to the column width; empty cells get an empty Text instead of no
        // graphic.
        columnCodBarras.setCellFactory(new Callback<TableColumn<ItemPedido, String>, TableCell<ItemPedido, String>>() {
            @Override
            public TableCell<ItemPedido, String> call(TableColumn<ItemPedido, String> param) {
                TableCell<ItemPedido, String> cell = new TableCell<ItemPedido, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnCodBarras.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });

        columnProduto.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ItemPedido, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ItemPedido, String> param) {
                return new SimpleObjectProperty(param.getValue().getProduto().getNome());
            }
        });


        // Product names wrap to the column width; empty cells clear the graphic.
        columnProduto.setCellFactory(new Callback<TableColumn<ItemPedido, String>, TableCell<ItemPedido, String>>() {
            @Override
            public TableCell<ItemPedido, String> call(TableColumn<ItemPedido, String> param) {
                TableCell<ItemPedido, String> cell = new TableCell<ItemPedido, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                            text.setWrappingWidth(columnProduto.getWidth());
                            setGraphic(text);
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        // Quantity and unit price are shown with three decimals, discount and total in money
        // format.
        columnQuantidade.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ItemPedido, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ItemPedido, String> param) {
                return new SimpleObjectProperty(MaskField.double3Casas(param.getValue().getQuantidadeTotal()));
            }
        });
        columnVlrDesconto.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ItemPedido, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ItemPedido, String> param) {
                return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValorDesconto()));
            }
        });
        columnVlrTot.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ItemPedido, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ItemPedido, String> param) {
                return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValorTotal()));
            }
        });
        columnVlrUnitario.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ItemPedido, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ItemPedido, String> param) {
                return new SimpleObjectProperty(MaskField.double3Casas(param.getValue().getValorUnitario()));
            }
        });

        // Reads exibirProduto at render time: with 1 the cell shows the auxiliary code, otherwise
        // the product identifier as text.
        columIdCodAux.setCellValueFactory((TableColumn.CellDataFeatures<ItemPedido, String> param) ->
        {
            return new SimpleObjectProperty(
                    this.exibirProduto == 1
                            ? param.getValue().getProduto().getCodigoAuxiliar()
                            : String.valueOf(param.getValue().getProduto().getIdentificador()));
        });

        columIdCodAux.setCellFactory(new Callback<TableColumn<ItemPedido, String>, TableCell<ItemPedido, String>>() {
            @Override
            public TableCell<ItemPedido, String> call(TableColumn<ItemPedido, String> param) {
                TableCell<ItemPedido, String> cell = new TableCell<ItemPedido, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columIdCodAux.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });

        tableItens.getItems().clear();

        tableItens.setItems(FXCollections.observableArrayList(pedido.getItemPedido()));
        // Scrolls to an index equal to the item count, which puts the last row in view.
        tableItens.scrollTo(pedido.getItemPedido().size());
        tableItens.refresh();
    }

    /**
     * Creates and stores a new open order only when none exists, so callers can use getPedido
     * right after.
     */
    private void criaPedido() {
        if (getPedido() == null) {
            StaticObjects.setPedidoAberto(UtilPedido.getNewPedido(null));
            Main.get().getFooterController().atualizaStatusPedido();
        }
    }

    /**
     * Recalculates the totals before filling the table and subtotal; any error during calculation
     * is logged and shown, and the fields after the failure stay as they were.
     */
    private void setaDadosCampos(Pedido pedido) {
        try {
            UtilPedidoCalculos.calcularValores(pedido);
            tableItens.getItems().clear();
            tableItens.setItems(FXCollections.observableArrayList(getPedido().getItemPedido()));
            tableItens.refresh();

            setProdutosTable(pedido);

            tfSubTotalNFCe.setDouble(pedido.getValorTotal());
            tableItens.getSelectionModel().select(null);
            setFieldClienteAndRepresentante();

        } catch (Exception e) {
            TLogger.get(e).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    /**
     * Every read goes to the shared session state, so the order can be replaced elsewhere
     * (clearPedido, refreshPedido, a dialog) and this controller follows.
     */
    private Pedido getPedido() {
        return StaticObjects.getPedidoAberto();
    }


    /**
     * TABLE
     */
    private void configureTable() {
        Platform.runLater(() -> {
            double totalWidth = tableItens.getWidth();
            columnProduto.setMinWidth(totalWidth * 29d / 100d);
            columnProduto.setMaxWidth(totalWidth * 29d / 100d);

            columnVlrTot.setMinWidth(totalWidth * 13d / 100d);
            columnVlrTot.setMaxWidth(totalWidth * 13d / 100d);
            columnVlrUnitario.setMinWidth(totalWidth * 13d / 100d);
            columnVlrUnitario.setMaxWidth(totalWidth * 13d / 100d);

            columnCodBarras.setMinWidth(totalWidth * 10d / 100d);
            columnCodBarras.setMaxWidth(totalWidth * 10d / 100d);

            columnQuantidade.setMinWidth(totalWidth * 10d / 100d);
            columnQuantidade.setMaxWidth(totalWidth * 10d / 100d);


            columnVlrDesconto.setMinWidth(totalWidth * 8d / 100d);
            columnVlrDesconto.setMaxWidth(totalWidth * 8d / 100d);

            columnUM.setMinWidth(totalWidth * 7d / 100d);
            columnUM.setMaxWidth(totalWidth * 7d / 100d);

            columIdCodAux.setMinWidth(totalWidth * 4d / 100d);
            columIdCodAux.setMaxWidth(totalWidth * 4d / 100d);

            columnNmrItem.setMinWidth(totalWidth * 5d / 100d);
            columnNmrItem.setMaxWidth(totalWidth * 5d / 100d);
        });

        // Alinhamento de Colunas
        columnVlrDesconto.setStyle("-fx-alignment: TOP_RIGHT;");
        columnVlrTot.setStyle("-fx-alignment: TOP_RIGHT;");
        columnVlrUnitario.setStyle("-fx-alignment: TOP_RIGHT;");
        columnQuantidade.setStyle("-fx-alignment: TOP_RIGHT;");
        columIdCodAux.setStyle("-fx-alignment: TOP;");
        columnCodBarras.setStyle("-fx-alignment: TOP;");

        tableItens.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableItens.setStyle("-fx-table-cell-border-color: transparent;");
        tableItens.setRowFactory(rowFactory);
    }


    /**
     * Shows the total (getValorTotal) after recalculating, as setaDadosCampos does.
     */
    private void atualizaCampoSubTotal() {
        try {
            UtilPedidoCalculos.calcularValores(getPedido());
            tfSubTotalNFCe.setDouble(getPedido().getValorTotal());
        } catch (Exception e) {
            TLogger.get(e).error(e);
            Alerts.showAlertInfo(e.getMessage());
        }
    }

    /**
     * Clears and hides the table, then loads the logo from the options bytes when present, else
     * from the bundled image resource, and adds it at column 3, row 0 of gridVenda sized to the
     * table.
     */
    private void desabilitaTableHabilitaGIF() {
        Main.get().getFooterController().atualizaStatusPedido();
        Main.get().getHeaderController().setVisible(true);
        tableItens.setItems(FXCollections.observableArrayList(new LinkedList<ItemPedido>()));
        tableItens.setVisible(false);
        try {
            if (StaticObjects.getOpcoes() != null && StaticObjects.getOpcoes().getLogoNfce() != null)
                logo = new Image(new ByteArrayInputStream(StaticObjects.getOpcoes().getLogoNfce()));
            else if (Main.class.getResource("/images/main_image.gif") != null)
                logo = new Image(Main.class.getResource("/images/main_image.gif").toURI().toString());
            // Sized and placed later on the FX thread so the table size read here is the laid-out
            // one.
            Platform.runLater(() -> {
                image.setImage(logo);
                image.setFitWidth(tableItens.getWidth());
                image.setFitHeight(tableItens.getHeight());
                gridVenda.add(image, 3, 0);
            });
        } catch (URISyntaxException ex) {
            Logger.getLogger(VendaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro", ex.getMessage());
        }
    }


    /**
     * Removes the logo and shows the table again; configureTable runs again to resize columns to
     * the current width.
     */
    public void habilitaTable() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                image.setVisible(false);
                gridVenda.getChildren().remove(image);
                configureTable();
                tableItens.setVisible(true);
            }
        });
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * keys
     *
     * @param event
     */
    @Override
    public void eventKey(KeyEvent event) {
        if (event != null) {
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
                    pesquisarCliente();
                    break;

                case F4:
                    informaEnderecoEntrega();
                    break;

                case F5:
                    cancelaItemNFCeFocusTabela();
                    break;

                case F6:
                    excluiPedido();
                    break;

                case F7:
                    consultaItem();
                    break;

                case F8:
                    pesquisaPreVendas();
                    break;

                case F9:
                    irTelaMaisOpcoes();
                    break;

                case F10:
                    informaDadosTransporte();
                    break;

                case F11:
                    informaPessoaIndicante();
                    break;

                case F12:
                    fecharPedido();
                    break;
                case ESCAPE:
                    sairVoltar();
                    break;
                // DELETE and ENTER act only when the table has focus and a row is selected, so
                // they do not clash with the ENTER handlers of the text fields.
                case DELETE:
                    if (tableItens.isFocused() && tableItens.getSelectionModel().getSelectedItem() != null)
                        cancelaItem();
                    break;
                case ENTER:
                    if (tableItens.isFocused() && tableItens.getSelectionModel().getSelectedItem() != null)
                        descontoAcrescimoItem();
                    break;
                // Arrow keys move between the entry fields and the table: right goes into the
                // table, left and up go back to the product field.
                case UP:
                    if (tfQuantidade.isFocused())
                        tfProduto.requestFocus();
                    break;
                case RIGHT:
                    if (tfQuantidade.isFocused() || tfProduto.isFocused())
                        tableItens.requestFocus();
                    break;
                case LEFT:
                    if (tableItens.isFocused())
                        tfProduto.requestFocus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the order first so the client dialog has an order to fill, then redraws the client
     * and seller fields.
     */
    private void pesquisarCliente() {
        criaPedido();
        clearDescricaoUltimoProduto();

        //mostra a tela de clientes
        Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
        setFieldClienteAndRepresentante();
    }

    /**
     * Removes the selected item, reapplies promotional discounts with the removed item, refreshes
     * the order from the session and recalculates the subtotal.
     */
    private void confirmaCancelamentoItem() {
        Optional<ButtonType> type = Alerts.showQuestion("Deseja realmente cancelar esse item?");
        if (type.get() == ButtonType.OK) {
            ItemPedido toRemove = tableItens.getSelectionModel().getSelectedItem();
            getPedido().getItemPedido().remove(toRemove);
            tableItens.getItems().clear();
            tableItens.setItems(FXCollections.observableArrayList(getPedido().getItemPedido()));
            tableItens.refresh();
            UtilPedido.aplicarDescontoPromocionalPedido(toRemove, getPedido());
            atualizarPedido();
            atualizaCampoSubTotal();
            tableItens.getSelectionModel().select(null);
            resetFields();
        }
    }

    /**
     * Replaces the open order via StaticObjects.refreshPedido and reloads the table from it, so
     * the table shows the refreshed instance.
     */
    private void atualizarPedido() {
        StaticObjects.refreshPedido();
        tableItens.getItems().clear();
        tableItens.getItems().addAll(StaticObjects.getPedidoAberto().getItemPedido());
    }

    /**
     * Without the cancel permission an authorization login dialog opens, and the cancellation goes
     * on only when it returns a user.
     */
    private void cancelaItem() {
        if (!UtilPermissaoUsuario.isPermitidoCancelarNFCeItem()) {
            HashMap h = new HashMap<>();
            h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO);
            LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
            if (loginController.getUsuario() == null) {
                Alerts.showAlertError("Você não possui autorização para realizar essa operação");
            } else {
                confirmaCancelamentoItem();
            }
        } else {
            confirmaCancelamentoItem();
        }
    }

    private NFCeOpcoes getOpcoes() {
        return StaticObjects.getOpcoes();
    }

    /**
     * When the options block seller changes, the button is disabled and nothing else happens.
     * Otherwise the seller dialog gets the current representative and the return screen, and its
     * result (possibly null) replaces the order's representative.
     */
    private void informaVendedor() {
        if (ToolMethods.isAffirmative(this.getOpcoes().getBloquearAlteracaoVendedor())) {
            btnVendedor.setDisable(true);
            Alerts.showAlertError("Não é permitido alterar o representante");
            return;
        }
        criaPedido();
        HashMap h = new HashMap<>();
        h.put("representante", (getPedido().getRepresentante()));
        h.put("lastPath", Controllers.PRE_VENDA);
        VendedorController consumidorController
                = (VendedorController) Main.get().showDialog(Controllers.VENDEDOR, h);
        getPedido().setRepresentante(consumidorController.getRepresentantePedido());
        if (getPedido().getRepresentante() != null) {
            visibleRepresentante();
        } else {
            invisibleRepresentante();
        }

        // Commission depends on the representative, so each item gets new commission rates looked
        // up from the GradeCor of its first grade entry; items with no result keep their rates.
        for (ItemPedido i : getPedido().getItemPedido()) {
            TempPesquisaProduto comissao = getTempPesquisaProdutoComissao(i.getGradeItemPedido().getFirst().getGradeCor());
            if (ToolMethods.isNotNull(comissao)) {
                i.setPercComissao(comissao.getPercComissao());
                i.setPercComissaoMin(comissao.getPercComissaoMin());
                i.setPercComissaoMax(comissao.getPercComissaoMax());
            }
        }
        atualizarPedido();
    }

    /**
     * The indicating person is changed only when the dialog returns one, so closing it without a
     * choice keeps the current value.
     */
    private void informaPessoaIndicante() {
        criaPedido();
        HashMap h = new HashMap<>();
        h.put("current_pessoa_indicante", getPedido().getPessoaAutorizada());
        PessoaIndicanteController controller
                = (PessoaIndicanteController) Main.get().showDialog(Controllers.PESSOA_INDICANTE, h);
        if (controller.getPessoaIndicante() != null) {
            getPedido().setPessoaAutorizada(controller.getPessoaIndicante());
            atualizarPedido();
        }
    }

    /**
     * Hides the seller label and field.
     */
    private void invisibleRepresentante() {
        lblVendedor.setVisible(false);
        tfVendedor.setVisible(false);
    }

    /**
     * Shows the seller field and writes the representative's toString into it; callers only call
     * this when the order has a representative.
     */
    private void visibleRepresentante() {
        lblVendedor.setVisible(true);
        tfVendedor.setVisible(true);
        tfVendedor.setEditable(false);
        tfVendedor.setText(getPedido().getRepresentante().toString());
    }

    /**
     * Selects the last row and focuses the table; the removal itself is done by DELETE through
     * cancelaItem.
     */
    private void cancelaItemNFCeFocusTabela() {
        tableItens.getSelectionModel().selectLast();
        tableItens.requestFocus();
    }

    /**
     * Makes sure an order exists and opens the delivery address dialog with an empty map; its
     * result is not used here.
     */
    private void informaEnderecoEntrega() {
        criaPedido();
        HashMap h = new HashMap<>();
        EnderecoEntregaPedidoController consumidorController
                = (EnderecoEntregaPedidoController) Main.get().showDialog(Controllers.ENDERECO_ENTREGA_PEDIDO, h);
    }

    /**
     * Buttons call the same methods as their function keys; btnCamposProduto opens the indicating
     * person dialog.
     */
    private void configureButtons() {
        btnFecharPreVenda.setOnAction(event -> {
            fecharPedido();
        });
        btnEnderecoEntrega.setOnAction(event -> {
            informaEnderecoEntrega();
        });
        btnCamposProduto.setOnAction(event -> {
            informaPessoaIndicante();
        });
        btnCancItem.setOnAction(event -> {
            cancelaItemNFCeFocusTabela();
        });
        btnCliente.setOnAction(event -> {
            clearDescricaoUltimoProduto();
            //mostra a tela de clientes
            Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
            setFieldClienteAndRepresentante();
        });
        btnConsultaItem.setOnAction(event -> {
            consultaItem();
        });
        btnSair.setOnAction(event -> {
            sairVoltar();
        });

        btnVendedor.setOnAction(event -> {
            informaVendedor();
        });

        btnCancelaExcluiPedido.setOnAction(event -> {
            excluiPedido();
        });
        btnPesquisarPreVenda.setOnAction(event -> {
            pesquisaPreVendas();
        });
        btnMaisOpcoes.setOnAction(event -> {
            irTelaMaisOpcoes();
        });
        btnDadosTransporte.setOnAction(event -> {
            informaDadosTransporte();
        });
        // Clicking a row, or releasing a key while the table is focused, shows that item's unit
        // price and discount in the display fields.
        tableItens.setOnMouseClicked(event -> {
            ItemPedido item = tableItens.getSelectionModel().getSelectedItem();
            if (item != null) {
                tfVlrUnitario.setDouble(item.getValorUnitario());
                tfVlrDesc.setDouble(item.getValorDesconto());
            }
        });
        tableItens.setOnKeyReleased(event -> {
            ItemPedido item = tableItens.getSelectionModel().getSelectedItem();
            if (item != null) {
                tfVlrUnitario.setDouble(item.getValorUnitario());
                tfVlrDesc.setDouble(item.getValorDesconto());
            }
        });
    }

    /**
     * Returns 0.0 when the ExibirEstoquePreVenda option is off or no stock record is found for the
     * company's default stock center, otherwise the stored quantity.
     */
    private Double getSaldoQuantitativoByProduto(Long idProduto) {
        Double aux = 0.0;
        if (!ToolMethods.isAffirmative(StaticObjects.getOpcoes().getExibirEstoquePreVenda())) {
            return aux;
        }
        DTOSaldoEstoqueGeralBasico dto = UtilConsultaSaldoEstoque.findSaldoIdProdutoByCentroEstoquePadrao(idProduto, StaticObjects.getEmpresa().getIdentificador());
        if (dto != null) {
            aux = dto.getQuantidade();
        }
        return aux;
    }

    /**
     * With an open order the exit goes through a confirmation dialog that calls back confirma;
     * with none it exits at once.
     */
    private void sairVoltar() {
        if (StaticObjects.getPedidoAberto() != null)
            showDialogConfirmaSair();
        else
            confirma();
    }

    /**
     * Clears product, price, discount and balance, sets quantity back to 1 and returns focus to
     * the product field.
     */
    private void resetFields() {
        tfVlrUnitario.clear();
        tfProduto.clear();
        tfQuantidade.setDouble(1.0d);
        tfVlrDesc.clear();
        tfSaldo.clear();
        tfProduto.requestFocus();
    }

    /**
     * Called when the user picks an autocomplete entry: the choice becomes the selected product
     * with its balance, and criaItemPedido takes the next step.
     */
    @Override
    public void onItemListener(Object data) {
        TempPesquisaProdutoConverter obj = (TempPesquisaProdutoConverter) data;
        setTempPesquisaProduto(obj.getTempPesqProd(), true);
        tfProduto.setText(obj.getTempPesqProd().getNomeProduto());
        criaItemPedido();
    }

    /**
     * Each call takes one step. With fractional quantity allowed (QtdNaoFracionada 0), the scale
     * off, and focus in neither quantity nor balance, it moves to quantity and starts the scale.
     * With stock display on it moves from product to quantity and from quantity to balance. Only
     * when none of these applies is the item added. For example, with stock display on and a
     * fractional product, three ENTERs go product → quantity, quantity → balance, balance → add.
     */
    private void criaItemPedido() {

        if (getTempPesquisaProduto() == null) {
            return;
        }

        // The header shows the name of the product being entered; clearDescricaoUltimoProduto
        // empties it again when leaving the screen.
        Main.get().getHeaderController().setTextHeader(getTempPesquisaProduto().getNomeProduto());

        // A unit price of zero or less means no valid price table entry, so focus returns to the
        // product field and the selection is kept.
        if (getTempPesquisaProduto().getValorUnitario() <= 0) {
            tfProduto.requestFocus();
            Alerts.showAlertError("Produto sem preço ou tabela expirada. Confira o período de vigência da tabela e se o item está na mesma e ativo.");
            return;
        }
        tfVlrUnitario.setDouble(getTempPesquisaProduto().getValorUnitario());

        tfSaldo.setDouble(getTempPesquisaProduto().getSaldoQuantitativo());

        if (
                ToolMethods.isEquals(getTempPesquisaProduto().getQtdNaoFracionada(), Short.valueOf((short) 0))
                        && !threadBalanca.isStartBalanca()
                        && !tfSaldo.isFocused()
                        && !tfQuantidade.isFocused()
        ) {
            tempPesquisaProduto.setSaldoQuantitativo(getSaldoQuantitativoByProduto(tempPesquisaProduto.getIdProduto()));
            tfQuantidade.requestFocus();
            threadBalanca.setStartBalanca(true);
            return;
        } else if (
                ToolMethods.isAffirmative(StaticObjects.getOpcoes().getExibirEstoquePreVenda())
                        && tfProduto.isFocused()
                        && !tfQuantidade.isFocused()
                        && !tfSaldo.isFocused()
        ) {
            tfQuantidade.requestFocus();
            return;
        } else if (
                ToolMethods.isAffirmative(StaticObjects.getOpcoes().getExibirEstoquePreVenda())
                        && tfQuantidade.isFocused()
                        && !tfSaldo.isFocused()
        ) {
            tfSaldo.requestFocus();
            return;
        }
        criaPedido();

        // A zero quantity falls back to the minimum sale quantity and then to 1, so 0 with a
        // minimum of 0 ends as 1.
        if (tfQuantidade.getDouble() == 0.0d) {
            tfQuantidade.setDouble(getTempPesquisaProduto().getQtdMinVenda());
        }
        if (tfQuantidade.getDouble() == 0.0d) {
            tfQuantidade.setDouble(1.0d);
        }

        tfSaldo.setDouble(getTempPesquisaProduto().getSaldoQuantitativo());

        // Scale reading stops here, before the quantity is read and checked below.
        threadBalanca.setStartBalanca(false);

        Double qtd = tfQuantidade.getDouble();

        if (qtd <= 0) {
            Alerts.showAlertInfo("Quantidade informada é inválida. Quantidade deve ser maior que 0.");
            return;
        }

        // Checked in order: minimum, maximum, then whole units. For example, with a minimum of 2
        // an entry of 1.5 is refused, and with QtdNaoFracionada 1 an entry of 2.5 is refused
        // because 2.5 % 1 is 0.5.
        if (getTempPesquisaProduto().getQtdMinVenda() != null && getTempPesquisaProduto().getQtdMinVenda() > 0.0d && qtd < getTempPesquisaProduto().getQtdMinVenda()) {
            Alerts.showAlertInfo("Quantidade informada é menor que a quantidade minima comercializada. Quantidade mínima: " + MaskField.monetaryField(getTempPesquisaProduto().getQtdMinVenda()));
            return;
        } else if (getTempPesquisaProduto().getQtdMaxVenda() != null && getTempPesquisaProduto().getQtdMaxVenda() > 0.0d && tfQuantidade.getDouble() > getTempPesquisaProduto().getQtdMaxVenda()) {
            Alerts.showAlertInfo("Quantidade informada é maior que a quantidade máxima comercializada. Quantidade máxima: " + MaskField.monetaryField(getTempPesquisaProduto().getQtdMaxVenda()));
            return;
        } else if (
                getTempPesquisaProduto().getQtdNaoFracionada() != null
                        && getTempPesquisaProduto().getQtdNaoFracionada().shortValue() == 1
                        && (qtd % 1) != 0
        ) {
            Alerts.showAlertInfo("Quantidade informada não pode ser fracionada. ");
            return;
        }


        // The operation nature must be set before the fiscal model can be chosen, so a selection
        // dialog is opened when it is missing.
        if (getPedido().getNaturezaOperacao() == null) {
            Alerts.showAlertInfo("Primeiro informe a Natureza de Operação do Pedido!");
            getPedido().setNaturezaOperacao(UtilShowDialogTable.getNaturezaOperacao(null));
        }

        // When the nature's document model is NFE_55 and no client is set, the client search opens
        // before the item is built.
        if (
                ToolMethods.isEquals(
                        getPedido().getNaturezaOperacao().getModeloDocFiscal().getCodigo(),
                        EnumConstantsModeloDocFiscal.NFE_55.getCodigo()
                ) && getPedido().getUnidadeFatCliente() == null
        ) {
            //mostra a tela de clientes
            Main.get().showDialog(Controllers.PESQUISA_PESSOAS);
            setFieldClienteAndRepresentante();
        }

        // The grade/color record is loaded by id; a product flagged PermitirVendaSomenteAutomacao
        // 1 is refused here.
        ServiceGradeCor service = Main.getBean(ServiceGradeCor.class);
        GradeCor gradeCor = service.get(getTempPesquisaProduto().getIdGradeCor());

        if (ToolMethods.isEquals(gradeCor
                .getProdutoGrade()
                .getProduto()
                .getPermitirVendaSomenteAutomacao(), (short) 1)
        ) {
            Alerts.showAlertInfo("A venda deste produto esta liberada somente pela automação!");
            return;
        }


        // A null fiscal model stops the entry and sends focus back to product, keeping the current
        // selection.
        ModeloFiscal modeloFiscal = new AuxModeloFiscal().getModeloFiscalPedido(
                gradeCor.getProdutoGrade().getProduto(),
                getPedido().getUnidadeFatCliente(),
                getPedido().getEnderecoEntrega(),
                getPedido().getNaturezaOperacao(),
                getPedido().getEmpresa(), true);

        if (modeloFiscal == null) {
            tfProduto.requestFocus();
            return;
        }

        // The representative is captured before obrigarInformarVendedor so a representative set
        // during authorization can be detected and commission looked up for it.
        Representante old = getPedido().getRepresentante();

        // When no representative is set and authorization fails, no item is added; the selection
        // is still cleared at the end.
        if (obrigarInformarVendedor()) {
            habilitaTable();
            if (!ToolMethods.isEquals(old, getPedido().getRepresentante())) {
                TempPesquisaProduto comissao = getTempPesquisaProdutoComissao(gradeCor);
                if (ToolMethods.isNotNull(comissao)) {
                    getTempPesquisaProduto().setPercComissao(comissao.getPercComissao());
                    getTempPesquisaProduto().setPercComissaoMin(comissao.getPercComissaoMin());
                    getTempPesquisaProduto().setPercComissaoMax(comissao.getPercComissaoMax());
                    getTempPesquisaProduto().setAvaliadorExpressoesComissao(comissao.getAvaliadorExpressoesComissao());
                }
            }

            // Parameters from AuxParamTribCbsIbs are built from the order, the product and the
            // chosen fiscal model and passed to the new item.
            ParamTribCbsIbsClass paramTrib = new AuxParamTribCbsIbs().getParametrizacaoNFe(getPedido(), gradeCor.getProdutoGrade().getProduto(), modeloFiscal);

            // Quantity and unit price come from the screen fields, so a weight read by the scale
            // or an edited quantity is what gets stored; limits and discounts come from the
            // selected product.
            ItemPedido item = UtilPedido.getNewItemPedido(
                    getPedido(), gradeCor, modeloFiscal, paramTrib,
                    tfQuantidade.getDouble(),
                    getTempPesquisaProduto().getPercComissao(),
                    tfVlrUnitario.getDouble(),
                    getTempPesquisaProduto().getPercDescontoTrib(),
                    getTempPesquisaProduto().getValorMinimo(),
                    getTempPesquisaProduto().getValorMaximo()
            );

            // A refused lot entry discards the item, resets the fields and clears the selected
            // product.
            boolean validar = informarTipoMedicamento(item);
            if (!validar) {
                Alerts.showAlertError("Item não registrado, pois não foi informado as informações do lote de fabricação para um produto de medicamento!");
                resetFields();
                tfProduto.requestFocus();
                tfQuantidade.setDouble(1.0d);
                setTempPesquisaProduto(null, true);
                return;
            }

            // The item is appended before promotional discounts are applied, so the discount rule
            // sees the new item in the order; then totals and table are refreshed and the last row
            // is scrolled into view.
            getPedido().getItemPedido().add(item);
            UtilPedido.aplicarDescontoPromocionalPedido(item, getPedido());
            atualizaCampoSubTotal();
            setProdutosTable(getPedido());
            tableItens.refresh();

            if (tableItens.getItems() != null && !tableItens.getItems().isEmpty()) {
                tableItens.scrollTo(tableItens.getItems().size());
            }
            resetFields();
        }

        // Runs on every path that reaches the end, so the next ENTER needs a new product.
        setTempPesquisaProduto(null, true);
        tfProduto.requestFocus();

    }

    /**
     * Returns true at once when a representative is set; otherwise an authorization login must
     * return a representative, which is then stored on the order.
     */
    private Boolean obrigarInformarVendedor() {
        if (getPedido().getRepresentante() != null) {
            visibleRepresentante();
            return true;
        }
        HashMap h = new HashMap<>();
        h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_REPRESENTANTE);
        LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
        if (loginController.getRepresentante() == null) {
            Alerts.showAlertError("O Usuario não informado ou o mesmo não é um representante. Informe um usuário valido para finalizar o processo!");
            return false;
        }
        getPedido().setRepresentante(loginController.getRepresentante());
        visibleRepresentante();
        return true;
    }

    /**
     * An order with StatusSincERP 1 is not deleted: the user may only start a new order, which
     * clears the session order and reloads the screen. Otherwise the order is deleted through
     * ServicePedidoRec, cleared and the screen reloaded.
     */
    private void excluiPedido() {
        if (getPedido() != null) {
            if (ToolMethods.isEquals(getPedido().getStatusSincERP(), Short.valueOf((short) 1))) {
                Optional<ButtonType> type = Alerts.showQuestion("O Pedido não pode ser cancelado/excluido pois o mesmo ja foi sincronizado. Este processo deverá ser realizado pelo ERP. \nDeseja criar um novo Pedido?");
                if (type.get() != ButtonType.OK) {
                    return;
                }
                StaticObjects.clearPedido();
                Main.get().mudaTela(Controllers.PRE_VENDA);
                return;
            }

            servicePedido.delete(getPedido());
            StaticObjects.clearPedido();
            clearDescricaoUltimoProduto();
            Main.get().mudaTela(Controllers.PRE_VENDA);
        }
    }

    /**
     * Refreshes the open order, if any, before switching to the pre-sale search screen.
     */
    private void pesquisaPreVendas() {
        if (StaticObjects.getPedidoAberto() != null) atualizarPedido();
        clearDescricaoUltimoProduto();
        Main.get().mudaTela(Controllers.PESQUISA_PRE_VENDA);
    }

    /**
     * The dialog receives this controller under "controller" so it can call confirma or cancela.
     */
    private void showDialogConfirmaSair() {
        HashMap h = new HashMap<>();
        h.put("label", "Existe um pedido aberto, deseja realmente sair?");
        h.put("controller", this);
        Main.get().showDialog(Controllers.DIALOG_CONFIRMA_SAIR_VENDA, h);
    }

    /**
     * Drops the open order from the session without deleting it and returns to the main menu.
     */
    @Override
    public void confirma() {
        StaticObjects.setPedidoAberto(null);
        clearDescricaoUltimoProduto();
        Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
    }

    @Override
    public void cancela() {
    }

    /**
     * The dialog edits the selected item; the subtotal then shows getValorTotal as it stands,
     * without calling UtilPedidoCalculos here.
     */
    private void descontoAcrescimoItem() {
        ItemPedido item = tableItens.getSelectionModel().getSelectedItem();
        HashMap h = new HashMap<>();
        h.put("item", item);
        Main.get().showDialog(Controllers.DIALOG_DESCONTO_ACRESC_ITEM_VENDA, h);

        tfSubTotalNFCe.setDouble(getPedido().getValorTotal());
        tableItens.refresh();
        tableItens.getSelectionModel().clearSelection();
        tfProduto.requestFocus();
    }

    /**
     * The extra options dialog needs an open order, so it is refused when none exists.
     */
    private void irTelaMaisOpcoes() {
        if (StaticObjects.getPedidoAberto() == null) {
            Alerts.showAlertInfo("Primeiro, crie ou selecione um pedido!");
            return;
        }
        Main.get().showDialog(Controllers.DIALOG_OUTRAS_OPCOES_PEDIDO);
    }

    /**
     * Creates the order if needed and opens the client options dialog with "PEDIDO" set to true;
     * its result is not used.
     */
    private void informaDadosTransporte() {
        criaPedido();
        HashMap h = new HashMap<>();
        h.put("PEDIDO", true);
        DialogOutrasOpcoesCliente consumidorController
                = (DialogOutrasOpcoesCliente) Main.get().showDialog(Controllers.DIALOG_OUTRAS_OPCOES_CLIENTE, h);
    }

    /**
     * Each weight read by the scale thread overwrites the quantity field.
     */
    @Override
    public void pesoLido(Double peso) {
        tfQuantidade.setDouble(peso);
    }

    /**
     * A scale error resets the quantity to 1 after printing the stack trace.
     */
    @Override
    public void error(Throwable ex) {
        ex.printStackTrace();
        tfQuantidade.setDouble(1.0d);
    }

    /**
     * Searches only for text with at least three characters that is not an integer, so "ab" or
     * "123" return an empty set and "arr" runs a paged price lookup; any failure is logged and
     * shown and an empty set is returned.
     */
    @Override
    public SortedSet loadingMoreItems(String text, int page, int registrosPorCarregamento) {
        produtos = new TreeSet<TempPesquisaProdutoConverter>();
        if (
                        !text.isEmpty()
                        && text.length() >= 3
                        && !ToolString.isAIntegerNumber(text)
        ) {
            try {
                List<TempPesquisaProduto> prod = getProdutosPrecos(registrosPorCarregamento, page);
                produtos = TempPesquisaProdutoConverter.converterList(prod);
            } catch (ExceptionTabelaPrecosDinamica ex) {
                logger.error(ex);
                Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
            } catch (ExceptionAvaliadorExpressoes ex) {
                logger.error(ex);
                Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
            } catch (Exception ex) {
                logger.error(ex);
                Alerts.showAlertInfo("Erro ao carregar os produtos/preços: " + ex.getMessage());
            }
        }

        return produtos;
    }

    /**
     * Products with a CodAnvisa value need lot data only when the order's document model is not
     * NFCE_65 and TipoInformacaoRastreabilidade is 1; then the lot dialog must leave a lot number,
     * manufacture date and expiry date on the item, or false is returned.
     */
    private boolean informarTipoMedicamento(ItemPedido item) {
        if (ToolMethods.isStrWithData(item.getProduto().getCodAnvisa())) {
            if (getPedido() != null && !ToolMethods.isEquals(
                    getPedido().getNaturezaOperacao().getModeloDocFiscal().getCodigo(),
                    EnumConstantsModeloDocFiscal.NFCE_65.getCodigo()
            )) {
                if (ToolMethods.isEquals(StaticObjects.getOpcoes().getTipoInformacaoRastreabilidade(), (short) 1)) {
                    Map params = new HashMap();
                    Produto p = item.getProduto();
                    params.put("produto", p);
                    params.put("itemPedido", item);
                    Main.get().showDialog(Controllers.DIALOG_INFORMA_LOTE_MEDICAMENTO, params);
                    if (!ToolMethods.isStrWithData(item.getNrLoteFabricacao())
                            || ToolMethods.isNull(item.getDataFabricacao())
                            || ToolMethods.isNull(item.getDataValidade())
                    ) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Switches to the item lookup screen with the current quantity and the order's client; a
     * product chosen there comes back through paramsData under "pesquisa_prod".
     */
    private void consultaItem() {
        clearDescricaoUltimoProduto();
        HashMap h = new HashMap<>();
        h.put("qtd_pesquisa_prod", tfQuantidade.getDouble());
        if (StaticObjects.getPedidoAberto() != null) {
            h.put("unidade_fat_cliente_inf_nfce", StaticObjects.getPedidoAberto().getUnidadeFatCliente());
        }
        Main.get().mudaTela(Controllers.CONSULTA_ITEM, h);
    }

    /**
     * Looks up commission rates for the product in the current order context; a pricing failure is
     * logged and null returned, which callers check before using the result.
     */
    private TempPesquisaProduto getTempPesquisaProdutoComissao(GradeCor gradeCor) {
        try {
            HelperPrecos helper = Main.getBean(HelperPrecos.class);
            TempPesquisaProduto comissao = helper.getComissao(
                    gradeCor.getProdutoGrade().getProduto(),
                    getPedido().getEmpresa(),
                    getPedido().getUnidadeFatCliente(),
                    StaticObjects.getOpcoes(),
                    getPedido().getRepresentante(),
                    StaticObjects.getUsuario(),
                    StaticObjects.getGrupo(),
                    getPedido().getTipoFrete(),
                    getPedido().getNaturezaOperacao(),
                    getPedido().getCondicoesPagamento()
            );
            return comissao;
        } catch (ExceptionTabelaPrecosDinamica | ExceptionAvaliadorExpressoes ex) {
            Logger.getLogger(PreVendaController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
