/*
 * Drives a touch screen where the operator records how much of each item of an order has been
 * delivered, along with a delivery date and a note. paramsData either takes an existing delivery
 * control from the data map under CONTROLE_ENTREGA, or builds a new one from the open order with
 * one delivery line per order item. It then fills the table and the date field. itensTable holds
 * the rows currently shown: the search field swaps it for a filtered list, and iniciaTabela
 * rebuilds the table from it. Edits and mark-all write into the same line objects the control
 * holds. Confirming checks the date and hands the control to a send splash, while going back
 * clears the open order and returns to pre-sale.
 */
package com.fenrevio.touchnfce.controller.item;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchTextArea;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.components.table.converter.MoneyStringConverter;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioControleEntrega;
import com.fenrevio.touchnfce.model.ControleEntregaNotaPropria;
import com.fenrevio.touchnfce.model.ItemControleEntregaNotaPropria;
import com.fenrevio.touchnfce.model.ItemPedido;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class ControleEntregaItensController extends BaseController {

    @FXML
    private AnchorPane body;
    @FXML
    private TableView<ItemControleEntregaNotaPropria> tableItens;
    @FXML
    private TouchTextField tfItem;
    @FXML
    private TouchTextField tfDataEntrega;
    @FXML
    private TouchTextArea txtObservacao;
    @FXML
    private TableColumn<ItemControleEntregaNotaPropria, String> columnCodAux;
    @FXML
    private TableColumn<ItemControleEntregaNotaPropria, String> columnProduto;
    @FXML
    private TableColumn<ItemControleEntregaNotaPropria, String> columnQtdTotal;
    @FXML
    private TableColumn<ItemControleEntregaNotaPropria, Double> columnQtdEntregue;
    @FXML
    private Button btnEntregarTodoPed;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnEditQtdEntrega;
    @FXML
    private Button btnVoltar;
    @FXML
    private Button btnEditObservacao;
    @FXML
    private Label lblItem;
    @FXML
    private Label lblDica;
    @FXML
    private Label lblDataEntrega;

    /**
     * Delivery control being edited. paramsData sets it and cancelaOperacao nulls it. Its line
     * list is the master list that the search filter draws from.
     */
    private ControleEntregaNotaPropria controleEntrega;

    /**
     * Key under which a caller passes an existing ControleEntregaNotaPropria in the paramsData
     * map. When the key is absent, a new control is built from the open order.
     */
    public static String CONTROLE_ENTREGA = "controle_entrega";
    /**
     * Rows currently shown: either the control's full line list or a filtered list holding the
     * same line objects, so changes made through it reach the control. Edit commits index into
     * this list and mark-all iterates over it.
     */
    List<ItemControleEntregaNotaPropria> itensTable;

    @Override
    public void initializeController(ResourceBundle rb) {
        // Empty placeholder until paramsData assigns the control's lines.
        itensTable = new LinkedList<>();
        Main.get().getHeaderController().setTextHeader("");
        initColumnsTable();
        initTextAndButtons();
    }

    private void initTextAndButtons() {
        btnConfirmar.setOnAction(event -> confirma());
        btnVoltar.setOnAction(event -> cancelaOperacao());
        btnEntregarTodoPed.setOnAction(event -> marcarTodos());
        btnEditObservacao.setOnAction(event -> txtObservacao.requestFocus());
        btnEditQtdEntrega.setOnAction(event -> editQtdItem());

        tfItem.setLabel(lblItem);
        tfDataEntrega.setLabel(lblDataEntrega);
        MaskField.dateField(tfDataEntrega);

        // Every change of the search text refilters the rows. An item matches when its product
        // name or auxiliary name contains the typed text, ignoring case, e.g. typing "ARROZ"
        // matches a product named "Arroz Tipo 1".
        tfItem.textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue.isEmpty()) {
                List<ItemControleEntregaNotaPropria> itens = new LinkedList<>();
                for (ItemControleEntregaNotaPropria it : controleEntrega.getItemControleEntregaNotaPropria()) {
                    if (it.getItemPedido().getProduto().getNome().toLowerCase().contains(newValue.toLowerCase()) ||
                            it.getItemPedido().getProduto().getNomeAuxiliar().toLowerCase().contains(newValue.toLowerCase())) {
                        itens.add(it);
                    }
                }
                // The filter builds a new list and leaves the control's own list untouched. A null
                // or empty search text restores the full item list.
                itensTable = itens;
                // The table is rebuilt later on the FX thread from the new itensTable.
                Platform.runLater(() -> iniciaTabela());
            } else {
                itensTable = controleEntrega.getItemControleEntregaNotaPropria();
                Platform.runLater(() -> iniciaTabela());
            }
        });
    }

    private void editQtdItem() {
        // Starts editing the delivered-quantity cell of the selected row; F4 triggers the same
        // action.
        Integer row = tableItens.getSelectionModel().getSelectedIndex();
        tableItens.edit(row, columnQtdEntregue);
    }

    private void marcarTodos() {
        // Sets delivered equal to total only for rows in itensTable. With a search filter active,
        // only the matching items are marked and the others keep their quantity.
        for (ItemControleEntregaNotaPropria it : itensTable) {
            it.setQuantidadeEntregue(it.getItemPedido().getQuantidadeTotal());
        }
        Platform.runLater(() -> iniciaTabela());
    }

    private void initColumnsTable() {
        tableItens.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        // Accepts a typed delivered quantity only in the range 0 to the item's total. E.g. with a
        // total of 5, entering 6 or -1 shows an error and leaves the stored quantity unchanged,
        // while 3 is written to the line.
        columnQtdEntregue.setOnEditCommit(value -> {
            if (value.getNewValue() != null) {
                // the focused index refers to the rows currently shown, which may be filtered
                List<ItemControleEntregaNotaPropria> itensCont = itensTable;
                if (value.getNewValue() < 0.0) {
                    Alerts.showAlertError("Informe uma quantidade válida para o item " + itensCont.get(tableItens.getSelectionModel().getFocusedIndex()).getItemPedido().getProduto().getNome());
                    return;
                }
                if (value.getNewValue() > itensCont.get(tableItens.getSelectionModel().getFocusedIndex()).getItemPedido().getQuantidadeTotal()) {
                    Alerts.showAlertError("Quantidade entregue deve ser igual ou inferior a quantidade total d o item " + itensCont.get(tableItens.getSelectionModel().getFocusedIndex()).getItemPedido().getProduto().getNome());
                    return;
                }

                // itensCont shares line objects with the control, so this updates the control that
                // confirma later sends.
                itensCont.get(tableItens.getSelectionModel().getFocusedIndex()).setQuantidadeEntregue(value.getNewValue());
            }
        });

        // Sizing is deferred so the table's width is known after layout. Setting both min and max
        // fixes the columns at 15, 45, 20 and 20 percent of the width, e.g. 800 px gives 120, 360,
        // 160 and 160.
        Platform.runLater(() -> {
            Double totalWidth = tableItens.getWidth();
            columnCodAux.setMinWidth(totalWidth * 15 / 100);
            columnCodAux.setMaxWidth(totalWidth * 15 / 100);
            columnProduto.setMinWidth(totalWidth * 45 / 100);
            columnProduto.setMaxWidth(totalWidth * 45 / 100);
            columnQtdTotal.setMinWidth(totalWidth * 20 / 100);
            columnQtdTotal.setMaxWidth(totalWidth * 20 / 100);
            columnQtdEntregue.setMinWidth(totalWidth * 20 / 100);
            columnQtdEntregue.setMaxWidth(totalWidth * 20 / 100);

        });

    }

    /**
     * Reinstalls every column factory and replaces the table items with a new observable list
     * copied from itensTable. It runs on each filter change and after mark-all, so the shown rows
     * and quantities are refreshed from the line objects.
     */
    private void iniciaTabela() {
        columnProduto.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ItemControleEntregaNotaPropria, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ItemControleEntregaNotaPropria, String> param) {
                return new SimpleObjectProperty<>(param.getValue().getItemPedido().getProduto().getNome());
            }
        });

        // Product names are drawn as Text wrapped to the column width, so long names span several
        // lines instead of being cut off.
        columnProduto.setCellFactory(new Callback<TableColumn<ItemControleEntregaNotaPropria, String>, TableCell<ItemControleEntregaNotaPropria, String>>() {
            @Override
            public TableCell<ItemControleEntregaNotaPropria, String> call(TableColumn<ItemControleEntregaNotaPropria, String> param) {

                TableCell<ItemControleEntregaNotaPropria, String> cell = new TableCell<ItemControleEntregaNotaPropria, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item.toString());
                                text.setWrappingWidth(columnProduto.getWidth());
                                this.setGraphic(text);
                            }
                        } else {
                            // Empty rows drop their graphic so a reused cell does not keep showing
                            // a previous product name.
                            this.setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });

        columnCodAux.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ItemControleEntregaNotaPropria, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ItemControleEntregaNotaPropria, String> param) {
                // When the option usarCodAuxiliar equals 1 the product's auxiliary code is shown;
                // any other value shows its identifier as text.
                return new SimpleObjectProperty<>(
                        StaticObjects.getOpcoes().getUsarCodAuxiliar().shortValue() == 1
                                ? param.getValue().getItemPedido().getProduto().getCodigoAuxiliar()
                                : String.valueOf(param.getValue().getItemPedido().getProduto().getIdentificador())
                );
            }
        });

        columnCodAux.setCellFactory(new Callback<TableColumn<ItemControleEntregaNotaPropria, String>, TableCell<ItemControleEntregaNotaPropria, String>>() {
            @Override
            public TableCell<ItemControleEntregaNotaPropria, String> call(TableColumn<ItemControleEntregaNotaPropria, String> param) {

                TableCell<ItemControleEntregaNotaPropria, String> cell = new TableCell<ItemControleEntregaNotaPropria, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // Unlike the product column, this cell always sets a Text graphic, which
                        // is blank for empty rows.
                        if (!isEmpty() && item != null) {
                            text = new Text(item.toString());
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnCodAux.getWidth());
                        this.setGraphic(text);
                    }
                };
                return cell;
            }
        });

        // The total quantity is shown as its toString and stays read-only, since this column gets
        // no edit cell.
        columnQtdTotal.setCellValueFactory((cellData) -> new SimpleStringProperty(cellData.getValue().getItemPedido().getQuantidadeTotal().toString()));

        // This is the only column with an editable text cell. MoneyStringConverter turns the typed
        // text into the Double that reaches the edit-commit handler.
        columnQtdEntregue.setCellFactory(TextFieldTableCell.<ItemControleEntregaNotaPropria, Double>forTableColumn(new MoneyStringConverter()));
        // PropertyValueFactory reads the line's quantidadeEntregue property by name, so the cell
        // shows values written by marcarTodos or by the commit handler once the table is rebuilt.
        columnQtdEntregue.setCellValueFactory(
                new PropertyValueFactory<>("quantidadeEntregue")
        );

        // Cell editing only starts when the table itself is editable.
        tableItens.setEditable(true);
        tableItens.setItems(FXCollections.observableArrayList(itensTable));
    }

    @Override
    public void requestFocusOnOpen() {
    }

    /**
     * Called once the control is known. It fills the table, defaults the delivery date to now when
     * none is set, and shows the date as dd/MM/yyyy.
     */
    private void initComponents() {
        iniciaTabela();

        if (controleEntrega.getDataEntrega() == null) {
            controleEntrega.setDataEntrega(new Date());
        }

        tfDataEntrega.setText(ToolDate.dateToStr(controleEntrega.getDataEntrega(), "dd/MM/yyyy"));
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    /**
     * A date text is required, and a parse failure shows an error and returns before anything is
     * sent. The note is stored only after the date parses, and both are written to the control
     * before the splash receives it.
     */
    private void confirma() {
        if (tfDataEntrega.getText() == null || tfDataEntrega.getText().isEmpty()) {
            Alerts.showAlertError("Informe a data de entrega");
            return;
        }

        try {
            Date dataEntrega = ToolDate.strToDate(tfDataEntrega.getText());
            controleEntrega.setDataEntrega(dataEntrega);
            controleEntrega.setObservacao(txtObservacao.getText());
        } catch (Exception e) {
            Alerts.showAlertError("Informe uma data de entrega válida");
            return;
        }
        vaiTelaSplashEnvioControleEntrega();
    }


    @Override
    public void paramsData(Class<? extends BaseController> aClass, Map data) {
        // An existing control shows its own line list as it is.
        if (data.get(CONTROLE_ENTREGA) != null) {
            controleEntrega = (ControleEntregaNotaPropria) data.get(CONTROLE_ENTREGA);
            itensTable = controleEntrega.getItemControleEntregaNotaPropria();
            initComponents();
        } else {
            // A new control takes company, user and open order from StaticObjects. It gets a fresh
            // sync serial plus the order's serial, which links it to that order.
            controleEntrega = new ControleEntregaNotaPropria();
            controleEntrega.setEmpresa(StaticObjects.getEmpresa());
            controleEntrega.setPedido(StaticObjects.getPedidoAberto());
            controleEntrega.setUsuario(StaticObjects.getUsuario());
            controleEntrega.setSerialForSincPedido(StaticObjects.getPedidoAberto().getSerialForSync());
            controleEntrega.setSerialForSinc(UtilNFCeSerial.getSerial());

            List<ItemControleEntregaNotaPropria> itensCont = new LinkedList<>();
            // One delivery line per order item, carrying that item's number. The delivered
            // quantity is left as a new line sets it.
            for (ItemPedido it : StaticObjects.getPedidoAberto().getItemPedido()) {
                ItemControleEntregaNotaPropria item = new ItemControleEntregaNotaPropria();
                item.setItemPedido(it);
                item.setNrItemPedido(it.getNrItemPedido());
                itensCont.add(item);
            }

            controleEntrega.setItemControleEntregaNotaPropria(itensCont);
            itensTable = controleEntrega.getItemControleEntregaNotaPropria();

            initComponents();
        }
    }

    @Override
    public void eventKey(KeyEvent evt) {
        // Function-key shortcuts mirror the buttons: F1 search, F2 date with its text selected, F3
        // or DOWN the table, F4 edit quantity, F5 note, F6 mark all, F12 confirm, ESCAPE cancel.
        if (evt != null) {
            switch (evt.getCode()) {
                case F1: {
                    tfItem.requestFocus();
                    break;
                }
                case F2: {
                    tfDataEntrega.requestFocus();
                    tfDataEntrega.selectAll();
                    break;
                }
                case F3: {
                    tableItens.requestFocus();
                    // Focusing the table selects the first row when nothing is selected, so F4
                    // then has a row to edit; otherwise the current row is selected again.
                    if (tableItens.getSelectionModel().getSelectedIndex() == -1) {
                        tableItens.getSelectionModel().selectFirst();
                    } else {
                        tableItens.getSelectionModel().select(tableItens.getSelectionModel().getSelectedIndex());
                    }
                    break;
                }
                case F4: {
                    editQtdItem();
                    break;
                }
                case F5: {
                    txtObservacao.requestFocus();
                    break;
                }
                case F6: {
                    marcarTodos();
                    break;
                }
                case ESCAPE: {
                    cancelaOperacao();
                    break;
                }
                case F12: {
                    confirma();
                    break;
                }
                case DOWN: {
                    tableItens.requestFocus();
                    if (tableItens.getSelectionModel().getSelectedIndex() == -1) {
                        tableItens.getSelectionModel().selectFirst();
                    } else {
                        tableItens.getSelectionModel().select(tableItens.getSelectionModel().getSelectedIndex());
                    }
                    break;
                }

            }
        }
    }

    private void vaiTelaSplashEnvioControleEntrega() {
        // The splash receives the control as filled in by confirma.
        SplashEnvioControleEntrega splashEnvioNFCe = new SplashEnvioControleEntrega(controleEntrega);
        splashEnvioNFCe.show();
    }

    /**
     * Drops the control and clears the open order before switching to the pre-sale screen, so
     * nothing entered here is kept.
     */
    private void cancelaOperacao() {
        controleEntrega = null;
        StaticObjects.clearPedido();
        Main.get().mudaTela(Controllers.PRE_VENDA);
    }
}
