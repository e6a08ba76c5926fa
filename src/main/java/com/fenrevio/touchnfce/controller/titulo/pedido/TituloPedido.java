/*
 * A JavaFX dialog that splits a total amount, passed in through the dialog params, into
 * installments (PedidoTitulo). It lists them in a table and lets the user edit the value and due
 * date of the selected row before confirming. posInitialize reads the params and builds the list.
 * The key handlers move focus between the table and the two fields and copy the selected row into
 * those fields. Enter in either field writes the fields back into the selected object and rebuilds
 * the table from titulos. Confirming closes the dialog only when the rounded sum matches the
 * total, and both cancel and window close check for rows without an identifier first.
 */
package com.fenrevio.touchnfce.controller.titulo.pedido;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.PedidoTitulo;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class TituloPedido extends BaseDialog {

    /**
     * Keys into getParams() read by posInitialize; the value under VLR_TOT_TITULOS must be a
     * Double and the one under NMR_PARCELAS a Short, or the casts there throw ClassCastException.
     */
    public static final String VLR_TOT_TITULOS = "vlrTitulos";
    public static final String NMR_PARCELAS = "nmrParcelas";

    @FXML
    private Label lblNmrParcelas;
    @FXML
    private Label lblData;
    @FXML
    private Label lblVlrParcela;
    @FXML
    private Label lblVlrTotal;
    @FXML
    private Label lblTabelaParc;
    @FXML
    private Label lblAtaVlrParcela;
    @FXML
    private AnchorPane body;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;

    @FXML
    private TouchTextField tfData;
    @FXML
    private TouchTextField tfNmrParcela;
    @FXML
    private TouchDoubleField tfVlrParcela;
    @FXML
    private TouchDoubleField tfVlrTotal;
    @FXML
    private TableView<PedidoTitulo> tableTitulos;
    @FXML
    private TableColumn<PedidoTitulo, String> columnDataVenc;
    @FXML
    private TableColumn<PedidoTitulo, Double> columnValor;

    /**
     * Total to split; confirma compares it with Double.equals against the installment sum rounded
     * to two decimals, so the match must be exact.
     */
    private Double vlrTotal = 0d;
    /**
     * Replaced by the param in posInitialize; iniciaCampos turns zero into one so the division by
     * the count never divides by zero.
     */
    private short nmrParcelas = 2;
    /**
     * Source list of installments. The table holds a copy of this list, but both contain the same
     * PedidoTitulo objects, so edits made through the table selection land here too.
     */
    private List<PedidoTitulo> titulos = new LinkedList<>();
    int aux = 0;

    @Override
    public void initializeController(ResourceBundle rb) {
        tableTitulos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableTitulos.setEditable(true);
        // Runs on key release, after the table has already moved its selection, so Up and Down
        // load the newly selected row into the fields.
        tableTitulos.setOnKeyReleased((evt) -> {

            if (evt.getCode() != null) {
                switch (evt.getCode()) {

                    case ENTER:
                        // Focus moves first because setDadosTextFields only makes the value field
                        // editable when it is the focused one.
                        tfVlrParcela.requestFocus();
                        setDadosTextFields();
                        break;
                    case UP:
                        setDadosTextFields();
                        break;
                    case DOWN:
                        setDadosTextFields();
                        break;
                }
            }
        });

        btnConfirmar.setOnAction((evt) -> {
            confirma();
        });

        // Closes at once only when every table row has a nonzero identifier; otherwise it asks,
        // and on OK drops the unsaved rows before closing, while any other answer leaves the
        // dialog open.
        btnCancelar.setOnAction((evt) -> {

            if (isValidTitulosSalvos()) {
                closeDialog();
            } else {
                Optional<ButtonType> resp = Alerts.showQuestion("Alguns titulos não foram salvos, se sair do recurso os mesmos seram removidos. Deseja continuar?");
                if (resp.isPresent() && resp.get() == ButtonType.OK) {
                    removeTitulosNaoSalvos();
                    closeDialog();
                }
            }
        }
        );

        configureTable();
        setPropertiesTextFields();
    }

    private void setPropertiesTextFields() {
        // Enter with a selected row stores the value and date fields in that row. setTitulosTable
        // then swaps in a fresh copy of the items, which drops the selection, so requestFocusTable
        // reselects the first row. F4 switches to the date field and F2 returns to the table.
        tfVlrParcela.setOnKeyReleased((evt) -> {
            if (evt.getCode() != null) {
                if (evt.getCode() == KeyCode.ENTER && tableTitulos.getSelectionModel().getSelectedItem() != null) {
                    // The selected item is the same object held in titulos, so it is edited
                    // directly whatever the table order is.
                    tableTitulos.getSelectionModel().getSelectedItem().setValor(tfVlrParcela.getDouble());
                    tableTitulos.getSelectionModel().getSelectedItem().setDataVencimento(ToolDate.strToDate(tfData.getText()));
                    setTitulosTable();
                    tableTitulos.refresh();
                    requestFocusTable();
                } else if (evt.getCode() == KeyCode.F4) {
                    tfData.requestFocus();
                    setDadosTextFields();
                } else if (evt.getCode() == KeyCode.F2) {
                    tableTitulos.requestFocus();
                }
            }
        });

        // Same as the value field handler, with F3 switching to the value field instead of F4 to
        // the date field.
        tfData.setOnKeyReleased((evt) -> {
            if (evt.getCode() != null) {
                if (evt.getCode() == KeyCode.ENTER && tableTitulos.getSelectionModel().getSelectedItem() != null) {
                    tableTitulos.getSelectionModel().getSelectedItem().setValor(tfVlrParcela.getDouble());
                    tableTitulos.getSelectionModel().getSelectedItem().setDataVencimento(ToolDate.strToDate(tfData.getText()));
                    setTitulosTable();
                    tableTitulos.refresh();
                    requestFocusTable();
                } else if (evt.getCode() == KeyCode.F3) {
                    tfVlrParcela.requestFocus();
                    setDadosTextFields();
                } else if (evt.getCode() == KeyCode.F2) {
                    tableTitulos.requestFocus();
                }
            }
        });

        tfData.setLabel(lblData);
        tfNmrParcela.setLabel(lblNmrParcelas);
        tfVlrParcela.setLabel(lblVlrParcela);
        tfVlrTotal.setLabel(lblVlrTotal);

    }

    /**
     * Cell factories are set again on every call. The date column formats as dd/MM/yyyy, and the
     * value column wraps getValor in a read-only property. The items become a new observable copy
     * of titulos, so later edits show only after this runs again.
     */
    private void setTitulosTable() {
        columnDataVenc.setCellValueFactory(cellData -> new SimpleStringProperty(ToolDate.dateToStr(cellData.getValue().getDataVencimento(), "dd/MM/yyyy")));
        columnValor.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<PedidoTitulo, Double>, ObservableValue<Double>>() {
            @Override
            public ObservableValue<Double> call(TableColumn.CellDataFeatures<PedidoTitulo, Double> param) {
                return new SimpleObjectProperty<Double>(param.getValue().getValor());
            }
        }
        );
        tableTitulos.setItems(FXCollections.observableArrayList(titulos));
    }

    @Override
    public void requestFocusOnOpen() {
        requestFocusTable();
    }

    @Override
    public void posInitialize() {
        // A missing NMR_PARCELAS key gives null, and unboxing it into the short field throws
        // NullPointerException.
        vlrTotal = (Double) getParams().get(VLR_TOT_TITULOS);
        nmrParcelas = (Short) getParams().get(NMR_PARCELAS);
        iniciaCampos();
    }

    private void configureTable() {
        columnValor.setMinWidth(100.0);
        columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * Appends to titulos without clearing it, so each call adds another full set of installments;
     * posInitialize is the only caller shown.
     */
    private void iniciaCampos() {

        if (nmrParcelas == 0) {
            nmrParcelas = 1;
        }
        tableTitulos.requestFocus();

        // All four fields start read-only; setDadosTextFields later makes the focused value or
        // date field editable.
        tfData.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"));
        tfData.setEditable(false);
        MaskField.dateField(tfData);

        tfVlrParcela.setEditable(false);

        tfVlrTotal.setEditable(false);
        tfVlrTotal.setDouble(vlrTotal);

        tfNmrParcela.setEditable(false);

        //inicia parcelas e data
        Double vlrParcela = ToolFormatter.arrredondarNumero(vlrTotal / nmrParcelas, 2);
        Date data = new Date();

        // The loop compares i with this copy of the count to spot the last installment.
        int nrParcelasAux = nmrParcelas;
        Double totalAux = 0d;

        // For a total of 100.00 in 3 installments, vlrParcela is 33.33. Rows 1 and 2 add up to
        // totalAux = 66.66, and row 3 gets round(100 - 66.66) = 33.34. With a single installment,
        // row 1 is also the last and takes the whole total. Each due date comes from
        // ToolDate.nextMonth with offset i.
        for (int i = 1; i <= nmrParcelas; i++) {
            // a ultima parcela recebe o restante, absorvendo a diferenca de arredondamento
            if (nrParcelasAux == i) {
                vlrParcela = ToolFormatter.arrredondarNumero(vlrTotal - totalAux, 2);
            } else {
                totalAux = totalAux + vlrParcela;
            }
            PedidoTitulo titulo = new PedidoTitulo();
            titulo.setDataCadastro(new Date());
            titulo.setDataVencimento(ToolDate.nextMonth(data, i));
            titulo.setNumeroParcela((short) i);
            titulo.setValor(vlrParcela);
            titulos.add(titulo);
        }
        setTitulosTable();
        // After the loop vlrParcela holds the last installment, so the field starts showing 33.34
        // in the example above.
        tfVlrParcela.setDouble(vlrParcela);

        // Same check as the cancel button; consuming the event keeps the window open when the user
        // declines.
        getStage().setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent t) {
                if (isValidTitulosSalvos()) {
                    closeDialog();
                } else {
                    Optional<ButtonType> resp = Alerts.showQuestion("Alguns titulos não foram salvos, se sair do recurso os mesmos seram removidos. Deseja continuar?");
                    if (resp.isPresent() && resp.get() == ButtonType.OK) {
                        removeTitulosNaoSalvos();
                        closeDialog();
                    } else {
                        t.consume();
                    }
                }
            }
        });

    }

    /**
     * Does nothing without a selection. Only the field that currently has focus becomes editable,
     * so callers request focus before calling this.
     */
    private void setDadosTextFields() {
        PedidoTitulo tit = tableTitulos.getSelectionModel().getSelectedItem();
        if (tit != null) {
            tfData.setText(ToolDate.dateToStr(tit.getDataVencimento(), "dd/MM/yyyy"));
            tfNmrParcela.setText(String.valueOf(tit.getNumeroParcela()));
            tfVlrParcela.setDouble(tit.getValor());
            if (tfVlrParcela.isFocused()) {
                tfVlrParcela.setEditable(true);
                tfVlrParcela.selectAll();
            } else if (tfData.isFocused()) {
                tfData.selectAll();
                tfData.setEditable(true);
            }
        }
    }

    /**
     * Every edit and reopen lands on the first row, whichever row was being edited.
     */
    private void requestFocusTable() {
        tableTitulos.requestFocus();
        tableTitulos.getSelectionModel().selectFirst();
    }

    /**
     * Sums the installments and rounds the sum to two decimals before comparing. This keeps 33.33
     * + 33.33 + 33.34, whose binary sum may not be exactly 100, equal to a total of 100.0. An
     * empty list sums to 0 and passes only for a zero total.
     */
    private void confirma() {
        Double tot = 0d;
        for (PedidoTitulo titulo : titulos) {
            tot = tot + titulo.getValor();
        }
        if (ToolFormatter.arrredondarNumero(tot, 2).equals(vlrTotal)) {
            closeDialog();
        } else {
            Alerts.showAlertError("Valor somado das parcelas deve ser igual ao valor total");
        }
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            // Dialog-wide shortcuts: F12 confirms, F3 and F4 focus the value or date field and
            // load the selected row, and ESCAPE fires the cancel button so the unsaved-row check
            // still applies.
            switch (evt.getCode()) {
                case F12:
                    confirma();
                    break;
                case F3:
                    tfVlrParcela.requestFocus();
                    setDadosTextFields();
                    break;
                case F4:
                    tfData.requestFocus();
                    setDadosTextFields();
                    break;
                case ESCAPE:
                    btnCancelar.fire();
                    break;
            }
        }
    }

    /**
     * Returns the field itself, so the caller sees the edited rows and any removals done before
     * closing.
     */
    public List<PedidoTitulo> getTitulos() {
        return titulos;
    }

    @Override
    public void eventAltControl(KeyEvent event) {

    }

    /**
     * A row counts as saved when its identificador is non-null and nonzero; a null or empty table
     * counts as all saved. It reads the table items, which mirror titulos as of the last
     * setTitulosTable.
     */
    private boolean isValidTitulosSalvos() {
        List<PedidoTitulo> listTitulos = tableTitulos.getItems();
        if (listTitulos != null && !listTitulos.isEmpty()) {
            for (PedidoTitulo c : listTitulos) {
                if (c.getIdentificador() == null || c.getIdentificador() == 0) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Removes the unsaved rows from both titulos and the table items, because the table holds its
     * own copy of the list.
     */
    private void removeTitulosNaoSalvos() {
        List<PedidoTitulo> listTitulos = tableTitulos.getItems();
        List<PedidoTitulo> titulosNaoSalvos = new ArrayList<>();
        for (PedidoTitulo c : listTitulos) {
            if (c.getIdentificador() == null || c.getIdentificador() == 0) {
                titulosNaoSalvos.add(c);
            }
        }

        if (!titulosNaoSalvos.isEmpty()) {
            titulos.removeAll(titulosNaoSalvos);
            tableTitulos.getItems().removeAll(titulosNaoSalvos);
            tableTitulos.refresh();
        }
    }

}
