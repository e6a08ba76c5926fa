/*
 * Client search table: builds six text columns from UnidadeFatCliente and its linked pessoa and
 * cliente, and fetches each page through ServiceUnidadeFatCliente. The base class calls
 * getInternalTable to install the table and loadingMoreItems on each reload with the page number
 * and filter text. Every column uses the same kind of cell, which shows its value as a Text node
 * wrapped to the column width.
 */
package com.fenrevio.touchnfce.components.table.impl;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.table.PaginationTable;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.service.impl.ServiceUnidadeFatCliente;

import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class PaginationTableCliente extends PaginationTable<UnidadeFatCliente> {

    /**
     * Called by the base class while its FXML loads; each call builds a new table with new
     * columns.
     */
    @Override
    public TableView<UnidadeFatCliente> getInternalTable() {
        TableView<UnidadeFatCliente> table = new TableView<>();
        TableColumn<UnidadeFatCliente, String> nome = new TableColumn<>("Nome");
        TableColumn<UnidadeFatCliente, String> cpfCnpj = new TableColumn<>("Cpf/Cnpj");
        TableColumn<UnidadeFatCliente, String> cidade = new TableColumn<>("Cidade");
        TableColumn<UnidadeFatCliente, String> endereco = new TableColumn<>("Endereço");
        TableColumn<UnidadeFatCliente, String> inscEstadual = new TableColumn<>("Inscrição Estadual");
        TableColumn<UnidadeFatCliente, String> ativo = new TableColumn<>("Ativo");

        // Name is the unit's toString, with the client code appended when
        // ToolMethods.isStrWithData accepts it, e.g. unit text Loja and code 123 give Loja / 123.
        nome.setCellValueFactory(cellData ->
                new SimpleStringProperty(cellData.getValue().toString()
                        + (ToolMethods.isStrWithData(cellData.getValue().getCliente().getCodigoCliente()) ? (" / " + cellData.getValue().getCliente().getCodigoCliente()) : "")));
        // Wraps long names onto several lines inside the cell instead of cutting them off.
        nome.setCellFactory(new Callback<TableColumn<UnidadeFatCliente, String>, TableCell<UnidadeFatCliente, String>>() {
            @Override
            public TableCell<UnidadeFatCliente, String> call(TableColumn<UnidadeFatCliente, String> param) {
                TableCell<UnidadeFatCliente, String> cell = new TableCell<UnidadeFatCliente, String>() {

                    // Replaced on every update; holds only the Text currently shown.
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            this.text = new Text(item);
                            // Width is read from the column when the cell updates, so a later
                            // column resize affects the wrapping only once the cell updates again.
                            this.text.setWrappingWidth(nome.getWidth());
                            this.setGraphic(text);
                        } else {
                            // Empty or null rows drop the graphic so reused cells show nothing.
                            this.setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        });

        // Document number comes from the person's complemento; a null value leaves the cell blank
        // through the else branch below.
        cpfCnpj.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getPessoa().getComplemento().getCnpj()));
        // Same wrapping cell as the name column, sized to this column.
        cpfCnpj.setCellFactory(new Callback<TableColumn<UnidadeFatCliente, String>, TableCell<UnidadeFatCliente, String>>() {
            @Override
            public TableCell<UnidadeFatCliente, String> call(TableColumn<UnidadeFatCliente, String> param) {
                TableCell<UnidadeFatCliente, String> cell = new TableCell<UnidadeFatCliente, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            this.text = new Text(item);
                            this.text.setWrappingWidth(cpfCnpj.getWidth());
                            this.setGraphic(text);
                        } else {
                            this.setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        });

        // Unlike the other columns, this cell always sets a graphic, an empty Text when there is
        // no value.
        inscEstadual.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getPessoa().getComplemento().getInscEst()));
        inscEstadual.setCellFactory(new Callback<TableColumn<UnidadeFatCliente, String>, TableCell<UnidadeFatCliente, String>>() {
            @Override
            public TableCell<UnidadeFatCliente, String> call(TableColumn<UnidadeFatCliente, String> param) {
                TableCell<UnidadeFatCliente, String> cell = new TableCell<UnidadeFatCliente, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            this.text = new Text(item);
                        } else {
                            this.text = new Text("");
                        }
                        this.text.setWrappingWidth(inscEstadual.getWidth());
                        this.setGraphic(text);
                    }

                };
                return cell;
            }
        });

        // Street and number are joined by string concatenation, e.g. Rua A and 10 give Rua A , 10;
        // a null part appears as the text null.
        endereco.setCellValueFactory(cellData ->
                new SimpleStringProperty(cellData.getValue().getPessoa().getEndereco().getLogradouro() + " , " + cellData.getValue().getPessoa().getEndereco().getNumero()));
        // Same wrapping cell, sized to the address column.
        endereco.setCellFactory(new Callback<TableColumn<UnidadeFatCliente, String>, TableCell<UnidadeFatCliente, String>>() {
            @Override
            public TableCell<UnidadeFatCliente, String> call(TableColumn<UnidadeFatCliente, String> param) {
                TableCell<UnidadeFatCliente, String> cell = new TableCell<UnidadeFatCliente, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            this.text = new Text(item);
                            this.text.setWrappingWidth(endereco.getWidth());
                            this.setGraphic(text);
                        } else {
                            this.setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        });

        // City is shown through its toString.
        cidade.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getPessoa().getEndereco().getCidade().toString()));
        // Same wrapping cell, sized to the city column.
        cidade.setCellFactory(new Callback<TableColumn<UnidadeFatCliente, String>, TableCell<UnidadeFatCliente, String>>() {
            @Override
            public TableCell<UnidadeFatCliente, String> call(TableColumn<UnidadeFatCliente, String> param) {
                TableCell<UnidadeFatCliente, String> cell = new TableCell<UnidadeFatCliente, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            this.text = new Text(item);
                            this.text.setWrappingWidth(cidade.getWidth());
                            this.setGraphic(text);
                        } else {
                            this.setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        });

        // Sim only when both the person and the client are active with value 1; any other
        // combination, e.g. person 1 and client 0, shows Não.
        ativo.setCellValueFactory(cellData -> new SimpleStringProperty(ToolMethods.isEquals(cellData.getValue().getPessoa().getAtivo(), (short) 1) && ToolMethods.isEquals(cellData.getValue().getCliente().getAtivo(), (short) 1) ? "Sim" : "Não"));
        // Same wrapping cell, sized to the active column.
        ativo.setCellFactory(new Callback<TableColumn<UnidadeFatCliente, String>, TableCell<UnidadeFatCliente, String>>() {
            @Override
            public TableCell<UnidadeFatCliente, String> call(TableColumn<UnidadeFatCliente, String> param) {
                TableCell<UnidadeFatCliente, String> cell = new TableCell<UnidadeFatCliente, String>() {

                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null) {
                            this.text = new Text(item);
                            this.text.setWrappingWidth(ativo.getWidth());
                            this.setGraphic(text);
                        } else {
                            this.setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        });

        // Display order differs from creation order: city comes before address.
        table.getColumns().addAll(nome, cpfCnpj, cidade, endereco, inscEstadual, ativo);
        // Constrained resizing spreads the table width over the columns, while the name column
        // keeps at least 300 pixels.
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        nome.setMinWidth(300);
        nome.setPrefWidth(300);
        return table;
    }

    /**
     * Page size comes from the client option; null, zero or negative falls back to 20. Page and
     * filter go to the service unchanged and its list is returned as is, so a null result keeps
     * the current rows.
     */
    @Override
    public List<UnidadeFatCliente> loadingMoreItems(Integer page, String aux) {
        ServiceUnidadeFatCliente service = Main.getBean(ServiceUnidadeFatCliente.class);
        Integer nrRegistros = StaticObjects.getOpcoes().getNrRegistrosCliente();
        if (nrRegistros == null || nrRegistros <= 0) {
            nrRegistros = 20;
        }
        List<UnidadeFatCliente> items = service.searchUnidadeFatCliente(aux, nrRegistros, page);
        return items;
    }

    @Override
    public Boolean enableButtonAnterior() {
        // Keeps the previous-page button visible.
        return true;
    }

    @Override
    public String getPathView() {
        // Resource loaded by the base constructor; it must declare elements with fx:id tfFilter,
        // lblFilter, buttonAnt, buttonProx and root for injection.
        return "/view/components/PaginationTableCliente.fxml";
    }
}
