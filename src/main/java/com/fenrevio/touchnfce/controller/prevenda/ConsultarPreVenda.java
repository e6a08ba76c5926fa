/*
 * Lists pre-sale orders that have no fiscal note yet and turns the selected one into an NFC-e that
 * the sale screen then opens. The search field starts with today's date and the table is reloaded
 * each time Enter is pressed in it. The F12 key or the generate button runs the conversion: the
 * order is synchronised by its identifier, cloned, made the current order in StaticObjects,
 * converted item by item into a new NFCe, and marked with the invoiced order situation from the
 * NFC-e options before the screen switches to the sale screen. StaticObjects is shared with the
 * rest of the program: it supplies the options and receives both the refreshed order and the open
 * NFCe.
 */
package com.fenrevio.touchnfce.controller.prevenda;

import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.venda.auxmodelofiscal.AuxModeloFiscal;
import com.fenrevio.touchnfce.controller.venda.auxparamtribcbsibs.AuxParamTribCbsIbs;
import com.fenrevio.touchnfce.model.GradeItemPedido;
import com.fenrevio.touchnfce.model.InfPagamentoPedido;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.model.ModeloFiscal;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.ParamTribCbsIbsClass;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.service.impl.ServiceGradeCor;
import com.fenrevio.touchnfce.service.impl.ServiceModeloFiscal;
import com.fenrevio.touchnfce.service.impl.ServiceParamTribCbsIbsClass;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoPedidos;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;
import com.fenrevio.touchvomodel.vo.findpedidoprevenda.DTOFindPedidoPreVenda;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV10;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

/**
 * JavaFX controller for the pre-sale lookup screen; the FXML fields are injected before
 * initializeController runs, and every handler here runs on the FX thread.
 */
public class ConsultarPreVenda extends BaseController {

    @FXML
    private Label lblBusca;
    @FXML
    private Label lblFocusCampoBusca;
    @FXML
    private Label lblTabela;
    @FXML
    private TextField tfCampoBusca;
    @FXML
    private TableView<DTOFindPedidoPreVenda> tablePedidos;
    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnCliente;
    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnIdPedido;
    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnCodCliente;
    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnDataCadastro;
    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnValorTot;
    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnSitPedido;
    @FXML
    private Button btnVoltar;
    @FXML
    private Button btnGerarNfce;
    @FXML
    private AnchorPane body;

    private TLogger logger = TLogger.get(ConsultarPreVenda.class);

    @Override
    protected void initializeController(ResourceBundle rb) {

        setOnActionButtons();
        // The constrained policy spreads the table width across the columns, and the minimum
        // widths set in configureTable stop the customer and situation columns from being squeezed
        // too far.
        tablePedidos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        configureTable();
        setDataAtualPesquisa();

        // Only Enter starts a search, so typing into the field does not query the orders on every
        // key.
        tfCampoBusca.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    filterElementsTable();
                }
            }
        });
    }

    /**
     * Gives each column a minimum width and aligns the four numeric or date columns to the bottom
     * right; the widths are in pixels.
     */
    private void configureTable() {

        columnIdPedido.setMinWidth(40);
        columnCodCliente.setMinWidth(40);
        columnCliente.setMinWidth(300);
        columnSitPedido.setMinWidth(200);
        columnDataCadastro.setMinWidth(70);
        columnValorTot.setMinWidth(80);

        columnIdPedido.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnCodCliente.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnDataCadastro.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnValorTot.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * The button and F12 both lead to gerarNfce, and Voltar and ESC both return to the sale
     * screen, so keyboard and mouse behave the same way.
     */
    private void setOnActionButtons() {

        btnGerarNfce.setOnAction(evt -> {
            gerarNfce();
        });

        btnVoltar.setOnAction(evt -> {
            Main.get().mudaTela(Controllers.VENDA);
        });
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    @Override
    public void eventKey(KeyEvent evt) {

        switch (evt.getCode()) {
            case DOWN:
                if (tfCampoBusca.isFocused()) {
                    tablePedidos.requestFocus();
                }
                break;
            case F12:
                gerarNfce();
                break;
            case ESCAPE:
                Main.get().mudaTela(Controllers.VENDA);
                break;
            case F3:
                tablePedidos.requestFocus();
                tablePedidos.getSelectionModel().selectFirst();
                break;
            case F2:
                // With the selection cleared, a later F12 stops at the alert in gerarNfce instead
                // of converting an order that was selected earlier.
                tablePedidos.getSelectionModel().select(null);
                tfCampoBusca.requestFocus();
                break;
        }
    }

    /**
     * Installs the cell value and cell factories again on every search, then swaps in the new
     * rows; only the last statement depends on the result list.
     */
    private void setPedidosTable(List<DTOFindPedidoPreVenda> result) {

        columnIdPedido.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String> param) {
                // Shows the identifier and the sync serial joined by a slash; when the serial is
                // null the text ends at the slash, so identifier 15 becomes "15/".
                return new SimpleObjectProperty(
                        String.valueOf(param.getValue().getIdentificador())
                        + "/" + ((param.getValue().getSerialForSync() != null) ? param.getValue().getSerialForSync() : "")
                );
            }
        });

        columnCodCliente.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String> param) {
                // A billed customer unit takes priority: its customer code is shown, or an empty
                // string if that code is null; otherwise the consumer's CPF/CNPJ is shown, and
                // without either the "not informed" text is shown.
                if (param.getValue().getUnidadeFatCliente() != null) {
                    if (param.getValue().getUnidadeFatCliente().getCliente().getCodigoCliente() != null) {
                        return new SimpleObjectProperty(
                                (String.valueOf(param.getValue().getUnidadeFatCliente().getCliente().getCodigoCliente()))
                        );
                    }
                    return new SimpleObjectProperty(
                            (String.valueOf(""))
                    );
                } else if (param.getValue().getNfceConsumidor() != null
                        && param.getValue().getNfceConsumidor().getCpfCnpj() != null) {
                    return new SimpleObjectProperty(
                            (String.valueOf(param.getValue().getNfceConsumidor().getCpfCnpj()))
                    );
                } else {
                    return new SimpleObjectProperty(
                            "Cliente/Consumidor não informado"
                    );
                }
            }
        });

        columnCliente.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String> param) {
                // Same priority as the code column: the billed unit's person name first, then the
                // consumer name, then the "not informed" text.
                if (param.getValue().getUnidadeFatCliente() != null) {
                    return new SimpleObjectProperty(
                            (String.valueOf(param.getValue().getUnidadeFatCliente().getCliente().getPessoa().getNome()))
                    );
                } else if (param.getValue().getNfceConsumidor() != null && param.getValue().getNfceConsumidor().getNome() != null) {
                    return new SimpleObjectProperty(
                            (String.valueOf(param.getValue().getNfceConsumidor().getNome()))
                    );
                } else {
                    return new SimpleObjectProperty(
                            "Cliente/Consumidor não informado"
                    );
                }
            }
        });
        // Renders the name as a Text node wrapped at the column width, so long names break onto
        // several lines instead of being cut off; the width is read when the cell updates, not
        // when the column is resized later.
        columnCliente.setCellFactory(new Callback<TableColumn<DTOFindPedidoPreVenda, String>, TableCell<DTOFindPedidoPreVenda, String>>() {
            @Override
            public TableCell<DTOFindPedidoPreVenda, String> call(TableColumn<DTOFindPedidoPreVenda, String> param) {
                TableCell<DTOFindPedidoPreVenda, String> cell = new TableCell<DTOFindPedidoPreVenda, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // Empty or recycled cells get an empty Text, so a reused cell never keeps
                        // the name from its previous row.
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

        // The situation text is looked up through the service for every cell that is rendered; an
        // unknown identifier shows as an empty string.
        columnSitPedido.setCellValueFactory(cellData -> {
            return new SimpleStringProperty(
                    String.valueOf(
                            getSituacaoPedido(cellData.getValue().getSituacaoPedidoIdentificador())
                    )
            );
        });
        // Wraps the situation description the same way as the customer column, using this column's
        // width.
        columnSitPedido.setCellFactory(new Callback<TableColumn<DTOFindPedidoPreVenda, String>, TableCell<DTOFindPedidoPreVenda, String>>() {
            @Override
            public TableCell<DTOFindPedidoPreVenda, String> call(TableColumn<DTOFindPedidoPreVenda, String> param) {
                TableCell<DTOFindPedidoPreVenda, String> cell = new TableCell<DTOFindPedidoPreVenda, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnSitPedido.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });

        columnDataCadastro.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String> param) {
                // Shows the emission date with dashes (dd-MM-yyyy), while the search field uses
                // slashes.
                return new SimpleObjectProperty(
                        (ToolDate.dateToStr(param.getValue().getDataEmissao(), "dd-MM-yyyy"))
                );
            }
        });

        columnValorTot.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<DTOFindPedidoPreVenda, String> param) {
                return new SimpleObjectProperty(
                        MaskField.monetaryField(param.getValue().getValorTotal())
                );
            }
        });
        // The returned list is wrapped in a new observable list, which replaces whatever the table
        // held.
        tablePedidos.setItems(FXCollections.observableArrayList(result));
    }

    @Override
    protected void requestFocusOnOpen() {
    }

    /**
     * Converts the selected pre-sale into an NFC-e. It stops with an alert when no row is selected
     * or when the options have no invoiced order situation, because that situation is needed at
     * the end.
     */
    private void gerarNfce() {

        if (tablePedidos.getSelectionModel().getSelectedItem() == null) {
            Alerts.showAlertError("Selecione um pedido da tabela para continuar!");
            return;
        }
        if (StaticObjects.getOpcoes().getSituacaoPedidosFat() == null) {
            Alerts.showAlertError("Primeiro informe a Situação de Pedido Faturado no cadastro das Opçoes NFC-e!");
            return;
        }

        DTOFindPedidoPreVenda dtoTemp = tablePedidos.getSelectionModel().getSelectedItem();

        //Sincroniza o pedido pelo identificador
        DTOPedidoV10 dtoPedido = UtilPedido.sicronizaPedidoPreVenda(dtoTemp.getIdentificador());

        if (dtoPedido == null) {
            Alerts.showAlertError("Nenhum pedido foi encontrado no ERP com o serialForSync: " + dtoTemp.getIdentificador());
            return;
        }

        // The order situation is updated only after converterPedidoInNFCe has returned, so a
        // failing conversion leaves the order's situation as it was. Any exception in this block
        // is logged and shown in an alert, and the screen stays as it is.
        try {
            Pedido pedido = UtilPedido.getClonePedidoSincronizado(dtoPedido); //Faz a replicação dos relacionamentos.

            // The cloned order is made current in StaticObjects before the conversion, which reads
            // the same object through its argument.
            StaticObjects.refreshPedido(pedido);
            converterPedidoInNFCe(pedido);
            UtilPedido.atualizaSituacaoPedido(dtoTemp.getIdentificador(), StaticObjects.getOpcoes().getSituacaoPedidosFat().getIdentificador());

            //Aqui irá mudar para a tela e venda e carregar a nota gerada!
            HashMap data = new HashMap();
            data.put("pedido", tablePedidos.getSelectionModel().getSelectedItem());

            Main.get().mudaTela(Controllers.VENDA, data);
        } catch (Exception e) {
            TLogger.get(this.getClass()).error(e);
            Alerts.showAlertInfo("Erro ao transformar a Pre Venda em Nota Fiscal:\n" + e.getMessage());
        }

    }

    /**
     * Builds the NFCe from the order, lets the user edit it when the options allow, rebuilds each
     * order item as an NFCe item, then computes totals and makes the note the open one. Any
     * exception from these calls, including a tax exception from calcularValores, goes up to
     * gerarNfce and stops the conversion.
     */
    private void converterPedidoInNFCe(Pedido pedido) throws Exception {

        NFCe nfce = UtilNFCe.getNewNFCeByPedido(pedido);
        Boolean recarregarModeloFiscal = false;
        // The dialog opens when either option equals 1; after it closes, the chosen nature of
        // operation is applied to the note and the fiscal models are looked up again for every
        // item below.
        if (//auterar em janela para o usuário a opção informada no pedido
                ToolMethods.isEquals(StaticObjects.getOpcoes().getAlterarClientePreVenda(), (short) 1)
                || ToolMethods.isEquals(StaticObjects.getOpcoes().getAlterarNatOperacaoPreVenda(), (short) 1)) {

            //exibe a janela para o usuário alterar os dados passiveis de alteração na pre venda
            Map args = new HashMap();
            args.put("nfce", nfce);
            Main.get().showDialog(Controllers.EDITAR_DADOS_NFCE, args);

            //altera a natureza em todos os itens!
            UtilNFCe.setAndUpdateNaturezaOperacaoNFCe(nfce, nfce.getNaturezaOperacao());

            recarregarModeloFiscal = true;
        }

        ServiceGradeCor serviceGrade = Main.getBean(ServiceGradeCor.class);
        ServiceModeloFiscal serviceModeloFiscal = Main.getBean(ServiceModeloFiscal.class);
        ServiceParamTribCbsIbsClass serviceParamTribCbsIbsClass = Main.getBean(ServiceParamTribCbsIbsClass.class);

        // Each order item becomes one NFCe item. The fiscal model and the CBS/IBS parameter are
        // loaded again by identifier, and if the user edited the note they are looked up again
        // from the product, customer, person, delivery address, nature and company.
        for (ItemPedido itemPedido : pedido.getItemPedido()) {
            NFCeItem itemNFCe = new NFCeItem();

            // Only the first grade entry of each item is used; an item with no grade entries
            // throws here, which ends the whole conversion in gerarNfce's catch.
            GradeItemPedido gradeItemPedido = itemPedido.getGradeItemPedido().get(0);
            ModeloFiscal modeloFiscal = serviceModeloFiscal.get(itemPedido.getModeloFiscal().getIdentificador());
            ParamTribCbsIbsClass paramTrib = itemPedido.getParamTribCbsIbsClass();
            if (itemPedido.getParamTribCbsIbsClass() != null) {
                paramTrib = serviceParamTribCbsIbsClass.get(itemPedido.getParamTribCbsIbsClass().getIdentificador());
            }
            if (recarregarModeloFiscal) {
                ModeloFiscal modFiscal = new AuxModeloFiscal()
                        .getModeloFiscalNFCe(
                                itemPedido.getProduto(),
                                nfce.getUnidadeFatCliente(),
                                nfce.getNfcePessoa(),
                                nfce.getEnderecoEntrega(),
                                nfce.getNaturezaOperacao(),
                                nfce.getEmpresa(),
                                true
                        );
                // When no model is found for the edited data, the item keeps the order's model and
                // parameter.
                if (modFiscal != null) {
                    modeloFiscal = modFiscal;
                    paramTrib = new AuxParamTribCbsIbs().getParametrizacaoNFe(nfce, itemPedido.getProduto(), modeloFiscal);
                }
            }

            // Fills the item from the reloaded grade, the chosen fiscal model and parameter, and
            // the order item's quantity, commission, unit, gross and cost values, using the stock
            // centre resolved from the order or the default in the options.
            UtilNFCe.getNewNFCeItem(itemNFCe, nfce, serviceGrade.get(gradeItemPedido.getGradeCor().getIdentificador()),
                    modeloFiscal,
                    paramTrib,
                    itemPedido.getQuantidadeTotal(),
                    itemPedido.getPercComissao(),
                    itemPedido.getValorUnitario(),
                    itemPedido.getValorTotalBruto(),
                    itemPedido.getValorCusto(),
                    UtilPedido.getCentroEstoque(pedido, StaticObjects.getOpcoes().getCentroEstoque()),
                    null, false
            );

            // The order item's discount, accessory expense, freight and insurance are copied as
            // amounts, each with its matching flag set to 1.
            itemNFCe.setValorDescontoInf(itemPedido.getValorDesconto());
            itemNFCe.setPercValorDesconto((short) 1);

            itemNFCe.setValorDespesasAcessoriasInf(itemPedido.getValorDespesaAcessoria());
            itemNFCe.setPercValorDespAcess((short) 1);

            itemNFCe.setValorFreteInf(itemPedido.getValorFrete());
            itemNFCe.setPercValorFrete((short) 1);

            itemNFCe.setValorSeguroInf(itemPedido.getValorSeguro());
            itemNFCe.setPercValorSeguro((short) 1);

            itemNFCe.setRepresentante(itemPedido.getPedido().getRepresentante());
            itemNFCe.setPercentualComissao(itemPedido.getPercComissao());

            itemNFCe.setNrLoteFabricacao(itemPedido.getNrLoteFabricacao());
            itemNFCe.setDataFabricacao(itemPedido.getDataFabricacao());
            itemNFCe.setDataValidade(itemPedido.getDataValidade());

            // When the order does not itemise its discount, the discount is folded into the unit
            // price. Example: a discount of 3.00 over 4 units at 10.00 gives 0.75 per unit, a unit
            // price of 9.25 and a gross total of 37.00. With 1.00 over 3 units the share rounds to
            // 0.33, so the unit price becomes 9.67 and the total 29.01, one cent above 30.00 minus
            // 1.00.
            if (ToolMethods.isEquals(pedido.getDestacarDesconto(), (short) 0) && itemNFCe.getValorDescontoInf() > 0.0) {
                Double valorDescTemp = ToolFormatter.arrredondarNumero(itemNFCe.getValorDescontoInf() / itemNFCe.getQuantidadeComercial(), 2);
                itemNFCe.setValorUnitarioComercial(itemNFCe.getValorUnitarioComercial() - valorDescTemp);
                itemNFCe.setValorDescontoInf(0.0);
                itemNFCe.setPercentualDescontoInf(0.0);
                itemNFCe.setValorTotalBruto(ToolFormatter.arrredondarNumero(itemNFCe.getValorUnitarioComercial() * itemNFCe.getQuantidadeComercial(), 2));
            }
            // Accessory expenses that are not itemised are added to the unit price in the same
            // way. When both blocks apply, this one starts from the unit price the discount block
            // has already reduced.
            if (ToolMethods.isEquals(pedido.getDestacarDespAcessoria(), (short) 0) && itemNFCe.getValorDespesasAcessoriasInf() > 0.0) {
                Double valorDespTemp = ToolFormatter.arrredondarNumero(itemNFCe.getValorDespesasAcessoriasInf() / itemNFCe.getQuantidadeComercial(), 2);
                itemNFCe.setValorUnitarioComercial(itemNFCe.getValorUnitarioComercial() + valorDespTemp);
                itemNFCe.setValorDespesasAcessoriasInf(0.0);
                itemNFCe.setPercentualDespAcessInf(0.0);
                itemNFCe.setValorTotalBruto(ToolFormatter.arrredondarNumero(itemNFCe.getValorUnitarioComercial() * itemNFCe.getQuantidadeComercial(), 2));
            }

            nfce.getItens().add(itemNFCe);
        }

        // Lot tracing data and the payment summary come after the item loop, because both work on
        // the complete set of items.
        UtilNFCe.putInformacoesRastreioLote(pedido, nfce);
        showInfPagamento(pedido);
        // This calculation lets tax exceptions go up to the caller; the call inside
        // atualizaCampoSubTotal that follows catches them and only prints them.
        UtilNFCeCalculos.calcularValores(nfce);
        atualizaCampoSubTotal(nfce);
        // The NFCe becomes the open one only after all items, lot data and totals are in place.
        // That first save persists this very instance, whose items' products were each loaded
        // in a session of their own; the refresh then keeps the merged copy, whose references all
        // come from one session, as the note the sale screen shows.
        StaticObjects.setNfceAberta(nfce);
        StaticObjects.refreshNFCe();
    }

    /**
     * Shows the payment terms of the order as one alert with a line per payment: the condition,
     * the net value to two decimals and, when there is more than one installment, their count in
     * parentheses.
     */
    private void showInfPagamento(Pedido ped) {

        StringBuilder sb = new StringBuilder();
        sb.append("Condições informadas no Pedido:\n");

        double troco = 0.0;
        double totBruto = 0.0;
        double totLiquido = 0.0;

        for (InfPagamentoPedido inf : ped.getInfPagamentoPedido()) {

            sb.append(inf.getCondicoesPagamento());
            sb.append(": ");
            sb.append(ToolFormatter.formataNumero(inf.getValorLiquido(), 2));
            if (inf.getNumeroParcelas() > 0) {
                sb.append(" (");
                sb.append(inf.getNumeroParcelas());
                sb.append(")");
            }
            sb.append("\n");

            // These sums are built up here, but only the text goes into the alert.
            troco = troco + inf.getValorTroco();
            totBruto = totBruto + inf.getValor();
            totLiquido = totLiquido + inf.getValorLiquido();
        }

        Alerts.showAlertInfo(sb.toString());
    }

    /**
     * Runs the value calculation again and prints the stack trace of any of the four tax
     * exceptions instead of passing it on.
     */
    private void atualizaCampoSubTotal(NFCe nfce) {
        try {

            UtilNFCeCalculos.calcularValores(nfce);

        } catch (ExceptionImpostoPisCofins | ExceptionImpostoIcms | ExceptionImpostoIPI | ExceptionImpostoCbsIbs ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Narrows the installment count of the payment's condition to a short, or returns null when
     * the payment has no condition.
     */
    private Short getNumeroParcelas(NFCePagamento nfcePag) {
        if (nfcePag.getCondicoesPagamento() != null) {
            return nfcePag.getCondicoesPagamento().getNumeroParcelas().shortValue();
        }
        return null;
    }

    /**
     * Clears the table and runs a new search with the raw text of the field, so an empty field is
     * passed to the search unchanged.
     */
    private void filterElementsTable() {

        tablePedidos.getItems().clear();
        // The search returns orders that have no notes yet; setPedidosTable then puts them in the
        // table.
        List<DTOFindPedidoPreVenda> result = UtilPedido.findPedidosSemNotas(tfCampoBusca.getText());
        setPedidosTable(result);
    }

    /**
     * Writes today's date into the search field with a two-digit day and month and slashes between
     * the parts, so day 5 of month 3 starts "05/03/" and the year follows, then runs the search
     * once.
     */
    private void setDataAtualPesquisa() {

        Integer day = ToolDate.dayFromDate(new Date());
        Integer month = ToolDate.monthFromDate(new Date());
        Integer year = ToolDate.yearFromDate(new Date());

        StringBuilder sb = new StringBuilder();
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day.toString());
        sb.append("/");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month.toString());
        sb.append("/");
        sb.append(year.toString());

        tfCampoBusca.setText(sb.toString());
        filterElementsTable();
    }

    /**
     * Reads the situation through the service on every call, with no cache, and returns an empty
     * string when the identifier matches nothing.
     */
    private String getSituacaoPedido(Long situacaoPedidoIdentificador) {

        ServiceSituacaoPedidos service = Main.getBean(ServiceSituacaoPedidos.class);

        SituacaoPedidos sit = service.get(situacaoPedidoIdentificador);
        if (sit == null) {
            return "";
        }

        return sit.getDescricao();
    }

}
