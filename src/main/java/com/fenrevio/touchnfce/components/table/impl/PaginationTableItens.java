/*
 * Builds a nine-column JavaFX table of product search results and feeds it one page of rows at a
 * time through a generic pagination table typed to TempPesquisaProduto. When a page is requested,
 * loadingMoreItems asks the HelperPrecos bean for products matching the search text. It passes the
 * company, options, user and group from StaticObjects and the unidadeFatCliente stored by its
 * setter, so that setter must run before pages are loaded if a value is wanted. Each column's
 * value factory then turns a row's fields into display strings. Monetary columns take their
 * decimal places from the same options object.
 */
package com.fenrevio.touchnfce.components.table.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.table.PaginationTable;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.model.UnidadeFatCliente;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;
import com.fenrevio.touchnfce.utils.MaskField;

import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.Text;
import javafx.util.Callback;

/**
 * Supplies four things to the pagination base: the table layout, the page loader, a fixed flag
 * that disables the previous-page button, and the FXML view path.
 */
public class PaginationTableItens extends PaginationTable<TempPesquisaProduto>{

    /**
     * Passed unchanged to the price helper on every page load; it stays null until
     * setUnidadeFatCliente is called, and null is then what the helper receives.
     */
    private UnidadeFatCliente unidadeFatCliente;

    @Override
    public TableView<TempPesquisaProduto> getInternalTable() {
        // A new TableView, with new columns and factories, is created on each call, so nothing is
        // shared between tables built by separate calls.
        TableView<TempPesquisaProduto> table = new TableView<>();
        TableColumn<TempPesquisaProduto, String> columnCodigoAux = new TableColumn<>("Cod. Aux");
        TableColumn<TempPesquisaProduto, String> columnGrade = new TableColumn<>("Grade");
        TableColumn<TempPesquisaProduto, String> columnNomeProd = new TableColumn<>("Produto");
        TableColumn<TempPesquisaProduto, String> columnUM = new TableColumn<>("UM");
        TableColumn<TempPesquisaProduto, String> columnVlrUnitario = new TableColumn<>("Vlr. Unitário");
        TableColumn<TempPesquisaProduto, String> columnCodigoBarras = new TableColumn<>("Cod. Barras");
        TableColumn<TempPesquisaProduto, String> columnSaldo = new TableColumn<>("Saldo");
        TableColumn<TempPesquisaProduto, String> columnPercDesc = new TableColumn<>("Perc. Desconto");
        TableColumn<TempPesquisaProduto, String> columnVlrDesc = new TableColumn<>("Vlr. Desconto");

        // Wraps the grade in a new property holding a copy of the current value, so later changes
        // to the row object are not seen until the cell is refreshed.
        columnGrade.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                return new SimpleObjectProperty(param.getValue().getGrade());
            }
        });

        // Renders the grade as a Text node wrapped to the column width. Empty or null cells get no
        // graphic, so a recycled cell does not keep showing an earlier row's text.
        columnGrade.setCellFactory(new Callback<TableColumn<TempPesquisaProduto, String>, TableCell<TempPesquisaProduto, String>>() {
            @Override
            public TableCell<TempPesquisaProduto, String> call(TableColumn<TempPesquisaProduto, String> param) {
                TableCell<TempPesquisaProduto, String> cell = new TableCell<TempPesquisaProduto, String>() {
                    private Text text;
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null){
                            text = new Text(item);
                            // The width is copied, not bound, so the wrap width is the column
                            // width at this cell's last update, not at the time of a later resize.
                            text.setWrappingWidth(columnGrade.getWidth());
                            setGraphic(text);
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });

        columnCodigoAux.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                return new SimpleObjectProperty(param.getValue().getCodAuxiliar());
            }
        });

        // Unlike the grade column, empty or null cells here get an empty Text rather than no
        // graphic, so every cell always holds a Text node.
        columnCodigoAux.setCellFactory(new Callback<TableColumn<TempPesquisaProduto, String>, TableCell<TempPesquisaProduto, String>>() {
            @Override
            public TableCell<TempPesquisaProduto, String> call(TableColumn<TempPesquisaProduto, String> param) {
                TableCell<TempPesquisaProduto, String> cell = new TableCell<TempPesquisaProduto, String>() {
                    private Text text;
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null){
                            text = new Text(item);
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnCodigoAux.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });

        columnCodigoBarras.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                return new SimpleObjectProperty(param.getValue().getCodigoBarras());
            }
        });

        // Same rendering as the auxiliary code column: an empty Text for empty or null cells,
        // otherwise the barcode wrapped to the column width.
        columnCodigoBarras.setCellFactory(new Callback<TableColumn<TempPesquisaProduto, String>, TableCell<TempPesquisaProduto, String>>() {
            @Override
            public TableCell<TempPesquisaProduto, String> call(TableColumn<TempPesquisaProduto, String> param) {
                TableCell<TempPesquisaProduto, String> cell = new TableCell<TempPesquisaProduto, String>() {
                    private Text text;
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null){
                            text = new Text(item);
                        } else {
                            text = new Text("");
                        }
                        text.setWrappingWidth(columnCodigoBarras.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });

        columnNomeProd.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                return new SimpleObjectProperty(param.getValue().getNomeProduto());
            }
        });

        // Same pattern as the grade column: the product name wraps to the column width, and the
        // graphic is cleared for empty or null cells.
        columnNomeProd.setCellFactory(new Callback<TableColumn<TempPesquisaProduto, String>, TableCell<TempPesquisaProduto, String>>() {
            @Override
            public TableCell<TempPesquisaProduto, String> call(TableColumn<TempPesquisaProduto, String> param) {
                TableCell<TempPesquisaProduto, String> cell = new TableCell<TempPesquisaProduto, String>() {
                    private Text text;
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null){
                            text = new Text(item);
                            text.setWrappingWidth(columnNomeProd.getWidth());
                            setGraphic(text);
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });

        columnVlrUnitario.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                // The unit price is formatted with the configured number of decimals, so this
                // column and the discounted-value column always use the same precision.
                String vlr = formatarValorConfOpcoes(param.getValue().getValorUnitario());
                return new SimpleObjectProperty(vlr);
            }
        });

        // The formatted price string is shown as wrapping Text, and the graphic is cleared when
        // the cell is empty or the string is null.
        columnVlrUnitario.setCellFactory(new Callback<TableColumn<TempPesquisaProduto, String>, TableCell<TempPesquisaProduto, String>>() {
            @Override
            public TableCell<TempPesquisaProduto, String> call(TableColumn<TempPesquisaProduto, String> param) {
                TableCell<TempPesquisaProduto, String> cell = new TableCell<TempPesquisaProduto, String>() {
                    private Text text;
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty() && item != null){
                            text = new Text(item);
                            text.setWrappingWidth(columnVlrUnitario.getWidth());
                            setGraphic(text);
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });

        // The UM, Saldo, Perc. Desconto and Vlr. Desconto columns have no cell factory, so the
        // default TableCell shows their strings as plain text.
        columnUM.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                return new SimpleObjectProperty(param.getValue().getUnidadeMedida());
            }
        });

        columnSaldo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                // Stock is always shown with 3 decimals, whatever the configured value precision
                // is.
                return new SimpleObjectProperty(ToolFormatter.formataNumero(param.getValue().getSaldoQuantitativo(), 3));
            }
        });

        columnPercDesc.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                // A null percentage shows an empty cell; a zero percentage is still formatted and
                // shown.
                if (param.getValue().getPercDescontoTrib() != null){
                    return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getPercDescontoTrib()));
                } else {
                    return new SimpleObjectProperty("");
                }
            }
        });

        columnVlrDesc.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TempPesquisaProduto, String>, ObservableValue<String>>() {
            @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<TempPesquisaProduto, String> param) {
                Double perc = param.getValue().getPercDescontoTrib();
                Double vlr = param.getValue().getValorUnitario();
                // valor unitario com o percentual de desconto aplicado
                if (perc != null && perc > 0){
                    // Worked example: a unit price of 50.00 with perc 10 gives 50 - (500 / 100) =
                    // 45.00. With a null, zero or negative perc the column repeats the unit price.
                    vlr = vlr - ((vlr * perc) / 100);
                }
                return new SimpleObjectProperty(formatarValorConfOpcoes(vlr));
            }
        });

        // This call sets the display order, which differs from the order the columns are declared
        // in: the auxiliary code comes first and the discounted value comes last.
        table.getColumns().addAll(columnCodigoAux, columnGrade, columnNomeProd, columnUM, columnVlrUnitario, columnCodigoBarras, columnSaldo, columnPercDesc, columnVlrDesc);
        // The constrained policy shares the table's width among the columns instead of leaving
        // spare space; the minimum widths below stop any column from shrinking under its floor.
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        columnNomeProd.setMinWidth(300);
        columnGrade.setMinWidth(200);
        columnCodigoAux.setMinWidth(70);
        columnCodigoBarras.setMinWidth(100);
        columnUM.setMinWidth(60);
        columnVlrUnitario.setMinWidth(80);
        // Numeric columns are aligned to the bottom right so that digits line up across rows.
        columnVlrUnitario.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnSaldo.setMinWidth(70);
        columnSaldo.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnVlrDesc.setMinWidth(80);
        columnVlrDesc.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnPercDesc.setMinWidth(70);
        columnPercDesc.setStyle("-fx-alignment: BOTTOM_RIGHT;");


        return table;
    }

    /**
     * Uses the configured number of value decimals when ToolMethods.isWithData accepts it, and
     * otherwise uses 2. For example, a setting of 3 formats 12.5 with three decimals, while a
     * missing setting formats it with two. The setting is narrowed to short before formatting.
     */
    private String formatarValorConfOpcoes(Double valor){
        String vlr;
        if (ToolMethods.isWithData(StaticObjects.getOpcoes().getNrCasasDecValor())){
            vlr = ToolFormatter.formataNumero(valor, StaticObjects.getOpcoes().getNrCasasDecValor().shortValue());
        } else {
            vlr = ToolFormatter.formataNumero(valor, 2);
        }
        return vlr;
    }

    public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
        this.unidadeFatCliente = unidadeFatCliente;
    }

    @Override
    public List<TempPesquisaProduto> loadingMoreItems(Integer page, String aux) {
        try {
            // The helper is fetched from the application's bean lookup on every page request
            // rather than being kept in a field.
            HelperPrecos helper = Main.getBean(HelperPrecos.class);
            List<TempPesquisaProduto> prod = null;
            Integer nrRegistros = StaticObjects.getOpcoes().getNrRegistrosProd();
            // The page size falls back to 20 when the option is missing or not positive. For
            // example, a configured 0 becomes 20, while a configured 50 is used as is.
            if (nrRegistros == null || nrRegistros <= 0){
                nrRegistros = 20;
            }
            // Sends the search text, the page number and the page size, with null for several
            // optional filters, so the helper decides which products match and which slice is
            // returned.
            prod = helper.getProdutosConfOpcoes(aux, StaticObjects.getEmpresa(), unidadeFatCliente, StaticObjects.getOpcoes(), null, StaticObjects.getUsuario(), StaticObjects.getGrupo(), null, null, null, nrRegistros, page);
            return prod;
        } catch (ExceptionTabelaPrecosDinamica exceptionTabelaPrecosDinamica) {
            // Either exception shows an error alert with its message and prints the stack trace.
            // The method then falls through to return null, so callers get null rather than an
            // empty list when loading fails.
            Alerts.showAlertError("Ocorreu um erro ao carregar os registros: \n" + exceptionTabelaPrecosDinamica.getMessage());
            exceptionTabelaPrecosDinamica.printStackTrace();
        } catch (ExceptionAvaliadorExpressoes exceptionAvaliadorExpressoes) {
            Alerts.showAlertError("Ocorreu um erro ao carregar os registros: \n" + exceptionAvaliadorExpressoes.getMessage());
            exceptionAvaliadorExpressoes.printStackTrace();
        }
        return null;
    }

    @Override
    public Boolean enableButtonAnterior() {
        // Always false: the previous-page button is turned off for this table.
        return false;
    }

    @Override
    public String getPathView() {
        // Classpath location of the FXML layout that hosts this table.
        return "/view/components/PaginationTableItens.fxml";
    }
}
