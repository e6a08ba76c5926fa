/*
 * Search screen for pre-sale orders that have no invoices, shown in a table of date, number,
 * client, client code, situation and value. On opening, the search field is filled with today's
 * date and searched at once; later searches run only when Enter is released in the field.
 * Selecting or printing a row asks the ERP again for that order by its identifier and clones the
 * reply into a local Pedido. Selecting then makes it the open order and returns to the pre-sale
 * screen, while printing only opens the print options. Function keys F1 to F5 repeat the buttons
 * and focus moves.
 */
package com.fenrevio.touchnfce.controller.prevenda;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.model.Pedido;
import com.fenrevio.touchnfce.model.SituacaoPedidos;
import com.fenrevio.touchnfce.service.impl.ServiceSituacaoPedidos;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.pedido.UtilPedido;
import com.fenrevio.touchvomodel.vo.findpedidoprevenda.DTOFindPedidoPreVenda;
import com.fenrevio.touchvomodel.vo.pedido.nfce.DTOPedidoV10;

import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class PesquisaPreVendaController extends BaseController {

    @FXML
    private Label lblBusca;

    @FXML
    private Label lblFocusCampoBusca;

    @FXML
    private Label lblTabela;

    @FXML
    private TouchTextField tfCampoBusca;

    @FXML
    private TableView<DTOFindPedidoPreVenda> tablePedidos;

    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnCliente;

    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnDataEmissao;

    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnNumero;

    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnValor;

    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnCodCliente;

    @FXML
    private TableColumn<DTOFindPedidoPreVenda, String> columnSitPedido;

    @FXML
    private Button btnVoltar;

    @FXML
    private Button btnSelecionarPedido;

    @FXML
    private Button btnImprimirPedido;

    @FXML
    private Button btnImprimirPedidoTermica;

    @FXML
    private AnchorPane body;

    /**
     * setDataAtualPesquisa runs a first search here, which also installs the cell factories
     * through setPedidoTable.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        tablePedidos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        btnVoltar.setOnAction(event -> Main.get().mudaTela(Controllers.PRE_VENDA));
        btnSelecionarPedido.setOnAction(event -> selecionaPedido());
        btnImprimirPedido.setOnAction(event -> imprimirPedido());
        btnImprimirPedidoTermica.setOnAction(event -> imprimirPedidoTermica());
        setDataAtualPesquisa();
        tfCampoBusca.textProperty().addListener((observable, oldValue, newValue) -> {
        });
        configureTable();
        tfCampoBusca.setLabel(lblBusca);
        tfCampoBusca.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                // Only Enter triggers a search, so typing alone never reloads the table.
                if (event.getCode() == KeyCode.ENTER) {
                    filterElementsTable();
                }
            }
        });
    }

    @Override
    protected void requestFocusOnOpen() {
        tfCampoBusca.requestFocus();
    }

    /**
     * The row DTO is used only for its identifier; the order is synchronised from the ERP again.
     * If that returns null, an error is shown and the current open order is left unchanged. The
     * order is refreshed before it is set as open, and only then does the screen switch.
     */
    private void selecionaPedido() {
        DTOFindPedidoPreVenda selected = (DTOFindPedidoPreVenda) tablePedidos.getSelectionModel().getSelectedItem();
        if (selected != null) {
            DTOPedidoV10 dtoPedido = UtilPedido.sicronizaPedidoPreVenda(selected.getIdentificador());
            if (dtoPedido == null) {
                Alerts.showAlertError("Nenhum pedido foi encontrado no ERP com o serialForSync: " + selected.getIdentificador());
                return;
            }
            Pedido pedido = UtilPedido.getClonePedidoSincronizado(dtoPedido);
            StaticObjects.refreshPedido(pedido);
            StaticObjects.setPedidoAberto(pedido);
            Main.get().mudaTela(Controllers.PRE_VENDA);
        } else {
            Alerts.showAlertInfo("Informação", "Selecione um Pedido para continuar!", "");
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    @Override
    public void eventKey(KeyEvent evt) {
        // Keys not listed are ignored. F2 clears the selection and puts focus back on the search
        // field. F3 moves focus to the table and selects its first row so that F1, F4 or F5 have a
        // target.
        switch (evt.getCode()) {
            case F1:
                selecionaPedido();
                break;
            case F2:
                tablePedidos.getSelectionModel().select(null);
                tfCampoBusca.requestFocus();
                break;
            case F3:
                tablePedidos.requestFocus();
                tablePedidos.getSelectionModel().selectFirst();
                break;
            case F4:
                imprimirPedido();
                break;
            case F5:
                imprimirPedidoTermica();
                break;
            case ESCAPE:
                Main.get().mudaTela(Controllers.PRE_VENDA);
                break;
            // DOWN moves focus only when it comes from the search field, so arrow keys inside the
            // table keep their normal row navigation.
            case DOWN:
                if (tfCampoBusca.isFocused()) {
                    tablePedidos.requestFocus();
                }
                break;
        }
    }

    /**
     * Runs on every search, so the factories are reinstalled each time and the table items are
     * replaced by the new result rather than appended to.
     */
    private void setPedidoTable(List<DTOFindPedidoPreVenda> result) {
        columnDataEmissao.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        ToolDate.dateToStr(cellData.getValue().getDataEmissao(), "dd/MM/yyyy")
                )
        );
        columnNumero.setCellValueFactory(
                cellData -> {
                    return new SimpleStringProperty(String.valueOf(cellData.getValue().getIdentificador()));
                }
        );
        columnCodCliente.setCellValueFactory(
                cellData -> {
                    // The code is resolved per cell through getCodClienteConsumidor, which gives
                    // an empty string when the order has neither a billing unit nor a consumer.
                    return new SimpleStringProperty(String.valueOf(getCodClienteConsumidor(cellData.getValue())));
                }
        );
        columnCliente.setCellValueFactory(
                cellData -> {
                    return new SimpleStringProperty(String.valueOf(getNomeClienteConsumidor(cellData.getValue())));
                }
        );
        // Renders the client name as a wrapping Text so that long names break into lines. Empty
        // rows get an empty Text rather than no graphic. The wrap width is read from the column
        // when the cell updates, so it reflects the width at that moment.
        columnCliente.setCellFactory(new Callback<TableColumn<DTOFindPedidoPreVenda, String>, TableCell<DTOFindPedidoPreVenda, String>>() {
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
                        text.setWrappingWidth(columnCliente.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });

        columnSitPedido.setCellValueFactory(
                cellData -> {
                    // Each cell update calls getSituacaoPedido, which looks the situation up
                    // through the service, so there is one lookup per rendered row.
                    return new SimpleStringProperty(String.valueOf(getSituacaoPedido(cellData.getValue().getSituacaoPedidoIdentificador())));
                }
        );
        columnSitPedido.setCellFactory(new Callback<TableColumn<DTOFindPedidoPreVenda, String>, TableCell<DTOFindPedidoPreVenda, String>>() {
            @Override
            public TableCell<DTOFindPedidoPreVenda, String> call(TableColumn<DTOFindPedidoPreVenda, String> param) {
                TableCell<DTOFindPedidoPreVenda, String> cell = new TableCell<DTOFindPedidoPreVenda, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // Unlike the client column, empty or null cells clear the graphic here so
                        // that no stale text remains in reused cells.
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                            text.setWrappingWidth(columnSitPedido.getWidth());
                            setGraphic(text);
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        
        
        columnValor.setCellValueFactory(
                cellData -> {
                    return new SimpleStringProperty(MaskField.monetaryField(cellData.getValue().getValorTotal()));
                }
        );
        tablePedidos.setItems(FXCollections.observableArrayList(result));
    }

    /**
     * The table is cleared before validation, so a rejected query leaves it empty. Text that is
     * not a number and has fewer than three characters stops the search. For example, "ab" returns
     * with an empty table, while "12" or "abc" are searched. Null text skips the check and is
     * passed straight to findPedidosSemNotas.
     */
    private void filterElementsTable() {
        tablePedidos.getItems().clear();
        String aux = tfCampoBusca.getText();
        if (aux != null) {
            if (!ToolString.stringIsANumber(aux)
                    && (aux.length() < 3)) {
                return;
            }
        }
        List<DTOFindPedidoPreVenda> result = UtilPedido.findPedidosSemNotas(aux);
        setPedidoTable(result);
    }

    private void configureTable() {
        // With the constrained resize policy set in initializeController, these minimums are kept
        // and the remaining width is shared among the columns.
        columnCliente.setMinWidth(350);
        columnSitPedido.setMinWidth(270);
        columnDataEmissao.setMinWidth(120);
        columnNumero.setMinWidth(200);
        columnValor.setMinWidth(80);
        columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * Builds the current date as dd/MM/yyyy by zero-padding day and month; day 5 and month 3
     * become "05/03/" followed by the four-digit year. It then searches immediately with that
     * text.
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
     * Precedence: the billing unit's client code if a billing unit exists. Otherwise it uses the
     * consumer's CPF/CNPJ when non-empty, falling back to the passport. If neither is set, the
     * result is empty. The billing unit's getCliente is read without a null check.
     */
    private String getCodClienteConsumidor(DTOFindPedidoPreVenda value) {
        String str = "";
        if (value.getUnidadeFatCliente() != null) {
            str += (value.getUnidadeFatCliente().getCliente().getCodigoCliente() == null ? "" : value.getUnidadeFatCliente().getCliente().getCodigoCliente());
        } else if (value.getNfceConsumidor() != null) {
            str += (value.getNfceConsumidor().getCpfCnpj() != null && !value.getNfceConsumidor().getCpfCnpj().isEmpty() ? value.getNfceConsumidor().getCpfCnpj() : (value.getNfceConsumidor().getPassaporte() == null ? "" : value.getNfceConsumidor().getPassaporte()));
        }
        return str;
    }

    /**
     * Same precedence as getCodClienteConsumidor, but it returns the name. A null row gives an
     * empty string.
     */
    private String getNomeClienteConsumidor(DTOFindPedidoPreVenda value) {
        String str = "";
        if (value == null) {
            return str;
        }
        if (value.getUnidadeFatCliente() != null) {
            str += (value.getUnidadeFatCliente().getCliente().getPessoa().getNome() == null ? "" : value.getUnidadeFatCliente().getCliente().getPessoa().getNome());
        } else if (value.getNfceConsumidor() != null) {
            str += (value.getNfceConsumidor().getNome() == null ? "" : value.getNfceConsumidor().getNome());
        }
        return str;
    }

    /**
     * Same ERP synchronisation and cloning as selecionaPedido, but it only opens the pre-sale
     * print options; the open order and the current screen stay as they are.
     */
    private void imprimirPedido() {
        DTOFindPedidoPreVenda selected = (DTOFindPedidoPreVenda) tablePedidos.getSelectionModel().getSelectedItem();
        if (selected != null) {
            DTOPedidoV10 dtoPedido = UtilPedido.sicronizaPedidoPreVenda(selected.getIdentificador());
            if (dtoPedido == null) {
                Alerts.showAlertError("Nenhum pedido foi encontrado no ERP com o serialForSinc: " + selected.getIdentificador());
                return;
            }
            Pedido pedido = UtilPedido.getClonePedidoSincronizado(dtoPedido);
            UtilPedido.showOpcaoImpressaoPreVenda(pedido);
        } else {
            Alerts.showAlertInfo("Informação", "Selecione um Pedido para continuar!", "");
        }
    }

    /**
     * The service bean is fetched on every call. An unknown situation gives an empty string, which
     * the column then shows as a blank cell.
     */
    private String getSituacaoPedido(Long situacaoPedidoIdentificador) {
        ServiceSituacaoPedidos service = Main.getBean(ServiceSituacaoPedidos.class);
        SituacaoPedidos sit = service.get(situacaoPedidoIdentificador);
        if (sit == null) {
            return "";
        }
        return sit.getDescricao();
    }

    /**
     * Thermal-printer counterpart of imprimirPedido, with the same selection check and ERP
     * synchronisation.
     */
    private void imprimirPedidoTermica() {
        DTOFindPedidoPreVenda selected = (DTOFindPedidoPreVenda) tablePedidos.getSelectionModel().getSelectedItem();
        if (selected != null) {
            DTOPedidoV10 dtoPedido = UtilPedido.sicronizaPedidoPreVenda(selected.getIdentificador());
            if (dtoPedido == null) {
                Alerts.showAlertError("Nenhum pedido foi encontrado no ERP com o serialForSinc: " + selected.getIdentificador());
                return;
            }
            Pedido pedido = UtilPedido.getClonePedidoSincronizado(dtoPedido);
            UtilPedido.showOpcaoImpressaoPreVendaTermica(pedido);
        } else {
            Alerts.showAlertInfo("Informação", "Selecione um Pedido para continuar!", "");
        }
    }
}
