/*
 * Shows a list of objects in a table whose columns are built at runtime from field names, and lets
 * the user pick one row. posInitialize reads items, caption, column names and class from
 * getParams(). When items, column names and class are all present, it calls createTable to build
 * the columns, fill the rows, place the table in the grid and select the first row. Enter, F12 or
 * the confirm button copy the table selection into selectedItem with status 0. The caller then
 * reads getSelectedItem() and getStatus(), which is 1 after cancelling and 2 after F10 or the
 * window close request.
 */
package com.fenrevio.touchnfce.controller.dialogs;

import com.fenrevio.touchnfce.BaseDialog;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;

public class DialogTable<T> extends BaseDialog {

    /**
     * Keys expected in the parameter map read by posInitialize.
     */
    public static final String ITENS = "itens";
    public static final String LABEL = "label";
    public static final String COLUNAS = "colunas";
    public static final String CLASSE = "classe";

    /**
     * Built in code rather than injected from FXML, so createTable adds it to gridFields at column
     * 1, row 2.
     */
    private TableView tableItens = new TableView();
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    @FXML
    private Label lblDescricao;
    @FXML
    private AnchorPane body;
    @FXML
    private GridPane gridFields;

    private List<T> itens = new LinkedList<>();
    private T selectedItem;
    private String label;
    private Class classe;
    private List<String> fieldsTable;
    private int status;

    @Override
    public void initializeController(ResourceBundle resources) {
        btnCancelar.setOnAction(evt -> {
            selectedItem = null;
            setStatus(1);
            closeDialog();
        });
        btnConfirmar.setOnAction(evt -> confirma());

        // Enter on the table confirms the highlighted row, and consuming the event stops it from
        // bubbling to parent nodes.
        tableItens.setOnKeyPressed(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        evt.consume();
                        confirma();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void posInitialize() {
        itens = (List<T>) getParams().get(ITENS);
        label = (String) getParams().get(LABEL);
        fieldsTable = (List<String>) getParams().get(COLUNAS);
        classe = (Class) getParams().get(CLASSE);
        if (itens != null && fieldsTable != null && classe != null) {
            createTable();
        }

        if (label != null) {
            lblDescricao.setText(label);
        }
    }

    @Override
    public void requestFocusOnOpen() {
    }

    private void confirma() {
        // Takes whatever row is selected at this moment, so an empty table yields a null item even
        // with status 0.
        selectedItem = (T) tableItens.getSelectionModel().getSelectedItem();
        setStatus(0);
        closeDialog();
    }

    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
            switch (evt.getCode()) {
                case F12:
                    confirma();
                    break;
                case ESCAPE:
                    setStatus(1);
                    closeDialog();
                    break;
                case F10:
                    setStatus(2);
                    break;
                default:
                    break;
            }
        }
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void eventAltControl(KeyEvent event) {
    }

    public void createTable() {
        for (String column : fieldsTable) {
            try {
                // getDeclaredField looks only at fields declared on classe itself, not inherited
                // ones; a missing name is logged and that column is simply not added.
                Field field = classe.getDeclaredField(column);
                // Column creation is queued on the FX thread, so the width is read when the task
                // runs, after the table is already in the grid; a 600-pixel table with three
                // column names gives each column a min and max width of 200.
                Platform.runLater(() -> {
                    TableColumn<String, Object> c = new TableColumn(column.toUpperCase());
                    double totalWidth = tableItens.getWidth();
                    double percWidth = totalWidth / fieldsTable.size();
                    // Only the boxed Double, Integer and Long types get right alignment.
                    if (field.getType().equals(Double.class) || field.getType().equals(Integer.class) || field.getType().equals(Long.class)) {
                        c.setStyle("-fx-alignment: TOP_RIGHT;");
                    }
                    c.setMinWidth(percWidth);
                    c.setMaxWidth(percWidth);
                    // Cell values are looked up by the column name as a property of each row
                    // object.
                    c.setCellValueFactory(new PropertyValueFactory(column));
                    tableItens.getColumns().add(c);
                });
            } catch (NoSuchFieldException | SecurityException ex) {
                ex.printStackTrace();
                Logger.getLogger(DialogTable.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (getStage() != null) {
            getStage().setOnCloseRequest((event) -> {
                setStatus(2);
            });
        }

        // A new observable list is made from itens, so later changes to the caller's list do not
        // appear in the table.
        tableItens.setItems(FXCollections.observableArrayList(itens));

        gridFields.add(tableItens, 1, 2);

        tableItens.requestFocus();
        // Selecting the first row means an immediate confirm returns the first item; on an empty
        // list nothing is selected.
        tableItens.getSelectionModel().selectFirst();

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
