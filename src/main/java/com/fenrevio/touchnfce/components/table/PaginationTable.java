/*
 * Paged, filterable JavaFX table whose layout comes from an FXML file named by the subclass and
 * whose rows come from the subclass's loadingMoreItems. Loading the FXML triggers initialize,
 * which installs the subclass table and wires the filter field and both buttons. Typing resets to
 * page 1 and the buttons move the page. Every path then ends in reloadElementsTable, the method
 * that swaps the rows in.
 */
package com.fenrevio.touchnfce.components.table;

import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.utils.UtilPesquisa;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.layout.GridPane;

public abstract class PaginationTable<T> extends GridPane implements Initializable {

    @FXML
    private TouchTextField tfFilter;
    @FXML
    private Label lblFilter;
    @FXML
    private Button buttonAnt;
    @FXML
    private Button buttonProx;

    @FXML
    private GridPane root;

    protected TableView<T> table;

    /**
     * Current 1-based page; null until initialize runs.
     */
    private Integer page;
    private List<UnidadeFatCliente> filterElements = new LinkedList<>();
    private boolean loading = false;
    private boolean pesquisaAutomatica = true;

    /**
     * FXMLLoader calls initialize during load, so getPathView, getInternalTable and
     * enableButtonAnterior run inside this constructor, before the subclass's own field
     * initializers; implementations must not depend on those fields. A missing or unreadable FXML
     * surfaces as a RuntimeException.
     */
    public PaginationTable() {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource(getPathView()));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }


    @Override
    public void initialize(URL location, ResourceBundle resources) {
        page = 1;
        tfFilter.setLabel(lblFilter);
        if (getInternalTable() != null) {
            table = getInternalTable();
            root.add(table, 0, 3);
        }
        // A null answer is treated as enabled, so the button stays.
        if (enableButtonAnterior() != null && !enableButtonAnterior()) {
            buttonAnt.setDisable(true);
            buttonAnt.setVisible(false);
        }

        // Every text change reloads from page 1 unless automatic search was switched off with
        // setPesquisaAutomatica.
        tfFilter.textProperty().addListener((observable, oldValue, newValue) -> {
            if (pesquisaAutomatica) carregaRegistros(newValue);
        });

        buttonAnt.setOnAction(evt -> anterior());
        buttonProx.setOnAction(evt -> proximo());
    }

    public abstract TableView<T> getInternalTable();

    public abstract List<T> loadingMoreItems(Integer page, String aux);


    /**
     * Reloads only when UtilPesquisa.iniciarPesquisa accepts the text; both buttons are re-enabled
     * because a new filter may have more pages.
     */
    public void carregaRegistros(String aux) {
        if (UtilPesquisa.iniciarPesquisa(aux)) {
            page = 1;
            buttonAnt.setDisable(false);
            buttonProx.setDisable(false);
            reloadElementsTable();
        }
    }


    /**
     * On page 1 nothing reloads; the button is just disabled.
     */
    public void anterior() {
        if (this.page == 1) {
            buttonAnt.setDisable(true);
            return;
        }

        this.page--;
        buttonProx.setDisable(false);
        reloadElementsTable();
    }

    /**
     * There is no upper limit here: stepping past the last page loads an empty list, which clears
     * the table and disables next while the page stays advanced, so previous returns to the last
     * page with data.
     */
    public void proximo() {
        this.page++;
        buttonAnt.setDisable(false);
        reloadElementsTable();
    }

    public void setStringTextField(String text) {
        if (text != null)
            tfFilter.setText(text);
    }


    public void setItemsTable(List<T> items) {
        if (items != null) {
            table.setItems(FXCollections.observableArrayList(items));
            table.getSelectionModel().selectFirst();
        }
    }

    public abstract Boolean enableButtonAnterior();

    public abstract String getPathView();

    public void reloadElementsTable() {
        if (table == null) {
            return;
        }
        // Blocks a reload started while another is running; the finally clears the flag even if
        // the loader throws.
        if (loading) return;
        loading = true;
        try {

        List<T> items = loadingMoreItems(page, tfFilter.getText());
        // A null result leaves the current rows untouched.
        if (items != null) {

            if (items == null || items.isEmpty()) {
                items = new LinkedList<>();
                buttonProx.setDisable(true);
            }

            table.getItems().clear();
            table.getItems().addAll(items);

            if (!items.isEmpty()) {
                table.getSelectionModel().selectFirst();
            }

            table.refresh();
        }
        } finally {
            loading = false;
        }
    }

    public T getSelectedItem() {
        if (table == null) {
            return null;
        }
        return table.getSelectionModel().getSelectedItem();
    }

    public TouchTextField getTfFilter() {
        return tfFilter;
    }

    public TableView<T> getTable() {
        return table;
    }

    public Button getButtonAnt() {
        return buttonAnt;
    }

    public Button getButtonProx() {
        return buttonProx;
    }

    /**
     * When false, the caller must call carregaRegistros or reloadElementsTable itself to refresh
     * the rows.
     */
    public void setPesquisaAutomatica(boolean pesquisaAutomatica) {
        this.pesquisaAutomatica = pesquisaAutomatica;
    }
}
