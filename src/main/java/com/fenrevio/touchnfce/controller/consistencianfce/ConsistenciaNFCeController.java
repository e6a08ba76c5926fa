/*
 * Lists the NFCe records that ServiceNFCe reports as having send problems for the current cashier
 * in a JavaFX table, and lets the user reopen, view, cancel or resend them through buttons or
 * function keys that call the same private methods. iniciaElementosTable loads the records into
 * allElements and filterElements, and setNotasTable binds each column and fills the table with a
 * copy of that list. Resending goes through resolver: it reloads each record by identifier, drops
 * those whose status is final, sorts the rest by emission type code in descending order, and hands
 * them with this controller to SplashResolvePendNFCe. Reopening stores the note in StaticObjects
 * before switching to the sale screen, and initializeController clears that stored note each time
 * the screen is set up.
 */
package com.fenrevio.touchnfce.controller.consistencianfce;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.nfce.StyleChangingRowFactory;
import com.fenrevio.touchnfce.controller.splash.impl.SplashResolvePendNFCe;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCeCancelamento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class ConsistenciaNFCeController extends BaseController {

    @FXML private Label                             lblBusca;
    @FXML private TouchTextField                    tfCampoBusca;
    @FXML private Button                            btnSelecionarNFCe;
    @FXML private Button                            btnEnviaTodasNFCe;
    @FXML private Button                            btnEnviaNFCeSelecionadas;
    @FXML private Button                            btnVoltar;
    @FXML private Button                            btnCancelarNFCe;
    @FXML private Button                            btnVisualizarNFCe;
    @FXML private Button                            btnAlterarTpEmissao;
    @FXML private TableView<NFCe>                   tableNotas;
    @FXML private TableColumn<NFCe, String>         columnCliente;
    @FXML private TableColumn<NFCe, String>         columnDataEmissao;
    @FXML private TableColumn<NFCe, String>         columnNumero;
    @FXML private TableColumn<NFCe, String>         columnValor;
    @FXML private TableColumn<NFCe, String>         columnStatus;
    @FXML private AnchorPane                        body;

    /**
     * Created once per controller and installed as the table's row factory in
     * initializeController, with the style class name "table-row-cell-green".
     */
    StyleChangingRowFactory<NFCe> rowFactory = new StyleChangingRowFactory<>("table-row-cell-green");

    /**
     * Holds the last list returned by the service; iniciaElementosTable assigns the same reference
     * to filterElements, so the two fields point at one list.
     */
    private List<NFCe> allElements = new LinkedList<>();
    private List<NFCe> filterElements = new LinkedList<>();

    @Override
    protected void initializeController(ResourceBundle rb) {
        tableNotas.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        // Multiple selection lets the resend action pass several notes at once, while cancel,
        // reopen and view each read only getSelectedItem.
        tableNotas.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        tableNotas.setRowFactory(rowFactory);

        btnVoltar.setOnAction((ActionEvent event) -> {
            Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
        });
        btnEnviaNFCeSelecionadas.setOnAction((ActionEvent event) -> {
            // resolver walks the selected items before the table is cleared, and the reload
            // afterwards fetches the records again from the service so the rows show current
            // statuses.
            resolver(tableNotas.getSelectionModel().getSelectedItems());
            tableNotas.getItems().clear();
            iniciaElementosTable();
        });
        btnEnviaTodasNFCe.setOnAction((ActionEvent event) -> {
            // Passes the table's whole item list; it is fully iterated inside resolver before
            // clear() empties it.
            resolver(tableNotas.getItems());
            tableNotas.getItems().clear();
            iniciaElementosTable();
        });
        btnSelecionarNFCe.setOnAction((ActionEvent event) -> {
            seleciona();
        });
        btnVisualizarNFCe.setOnAction(event -> {
            vaiTelaVisualizacaoNFCe();
        });
        btnAlterarTpEmissao.setOnAction(event -> {
                alterarTipoEmissao();
        });
        btnCancelarNFCe.setOnAction(event -> {
            try {
                // The table is cleared and reloaded once cancelarNFCe returns, whether a
                // cancellation happened or the method returned early with an alert.
                cancelarNFCe();
                tableNotas.getItems().clear();
                iniciaElementosTable();
            } catch (ExceptionImpostoPisCofins | ExceptionImpostoIcms ex) {
                Logger.getLogger(ConsistenciaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro", ex.getMessage());
            }
        });
        tfCampoBusca.textProperty().
                addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
                });

        // The table is loaded before the shared NFCe is cleared and before configureTable sets the
        // column widths.
        iniciaElementosTable();
        // Clears the NFCe held in StaticObjects; seleciona sets it again with setNfceAberta just
        // before it opens the sale screen.
        StaticObjects.clearNFCe();
        tfCampoBusca.setLabel(lblBusca);

        configureTable();
    }

    private void alterarTipoEmissao() {
    }

    private void configureTable() {
        // Minimum widths are in pixels; the value column is also aligned to the bottom right so
        // amounts line up.
        columnCliente.setMinWidth(310);
        columnStatus.setMinWidth(180);
        columnDataEmissao.setMinWidth(60);
        columnNumero.setMinWidth(180);
        columnValor.setMinWidth(50);
        columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * Works on the single selected note and passes it to
     * UtilNFCeCancelamento.confirmaCancelamentoNFCe. Any Exception thrown there is logged through
     * TLogger and shown as a generic error alert, so it is not passed on to the caller.
     */
    private void cancelarNFCe() throws ExceptionImpostoPisCofins, ExceptionImpostoIcms {
        NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertError("Erro", "Selecione uma NFCe para continuar!");
            return;
        }
        try {
            if (selected == null) {
                Alerts.showAlertError("Erro", "Selecione uma NFCe para continuar!");
                return;
            }
            UtilNFCeCancelamento.confirmaCancelamentoNFCe(selected);
        } catch (Exception e) {
            TLogger.get(getClass()).error(e);
            Alerts.showAlertError("Houve um erro ao realizar o cancelamento. Tente Novamente mais tarde.");
        }
    }

    /**
     * Reopens the selected note in the sale screen, but only if its status allows editing.
     */
    private void seleciona() {
        NFCe sel = tableNotas.getSelectionModel().getSelectedItem();
        if (sel == null) {
            Alerts.showAlertInfo("Selecione uma NFCe.");
            return;
        }
        // A status code that getByCodigo cannot map gives null, and the check below lets such a
        // note through. A note whose status is known but is neither rejected nor unsent shows its
        // description and stays on this screen.
        EnumConstNFeStatus status = EnumConstNFeStatus.getByCodigo((sel.getStatus()));
        if ((status != null) && (!EnumConstNFeStatus.isRejeitadaOuNaoEnv(status))) {
            Alerts.showAlertInfo("Status da NFCe não permite edição: " + status.getDescricao());
            return;
        }
        StaticObjects.setNfceAberta(sel);
        Main.get().mudaTela(Controllers.VENDA);
    }

    @Override
    protected void requestFocusOnOpen() {
        tfCampoBusca.requestFocus();
    }

    /**
     * Each value factory builds a new SimpleObjectProperty from the NFCe getters, so a cell holds
     * a snapshot that changes only when the table is reloaded.
     */
    private void setNotasTable() {

        columnValor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCe, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCe, String> param) {
                // Formats the note's gross total with MaskField.monetaryField.
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getTotalizadores().getValorTotalBruto()));
            }
        });
        columnCliente.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCe, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCe, String> param) {
                // Shows the billing unit's person name and trade name joined by " / ", falls back
                // to the consumer's name, and otherwise returns an empty property, which the cell
                // factory below draws as an empty Text.
                if( param.getValue().getUnidadeFatCliente() != null ){
                    return new SimpleObjectProperty<>(param.getValue().getUnidadeFatCliente().getPessoa().getNome() + " / " + param.getValue().getUnidadeFatCliente().getPessoa().getNomeFantasia());
                }
                if( param.getValue().getNfCeConsumidor() != null )
                    return new SimpleObjectProperty<>(param.getValue().getNfCeConsumidor().getNome());
                return new SimpleObjectProperty<>();
            }
        });

        columnCliente.setCellFactory(
                new Callback<TableColumn<NFCe, String>, TableCell<NFCe, String>>() {
                    @Override
                    public TableCell<NFCe, String> call(TableColumn<NFCe, String> param) {
                        // Draws the value as a Text wrapped to the column's width at the moment
                        // updateItem runs, so long client names wrap over several lines. A resize
                        // takes effect only when the cell next updates.
                        TableCell<NFCe, String> cell = new TableCell<NFCe, String>() {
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

        columnDataEmissao.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCe, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCe, String> param) {
                // Formats the emission date as day/month/four-digit year.
                return new SimpleObjectProperty<>(ToolDate.dateToStr(param.getValue().getDataEmissao(), "dd/MM/yyyy"));
            }
        });
        columnNumero.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCe, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCe, String> param) {
                return new SimpleObjectProperty<>(String.valueOf(param.getValue().getNumero()));
            }
        });
        columnStatus.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCe, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCe, String> param) {
                // The status text comes from getMotivoStatusNFCe, so an EPEC event's status is
                // shown in place of the note's own.
                return new SimpleObjectProperty<>(getMotivoStatusNFCe(param.getValue()));
            }
        });

        columnStatus.setCellFactory(
                new Callback<TableColumn<NFCe, String>, TableCell<NFCe, String>>() {
                    @Override
                    public TableCell<NFCe, String> call(TableColumn<NFCe, String> param) {
                        TableCell<NFCe, String> cell = new TableCell<NFCe, String>() {
                            private Text text;

                            @Override
                            public void updateItem(String item, boolean empty) {
                                super.updateItem(item, empty);
                                if (!isEmpty() && item != null) {
                                    text = new Text(item.toString());
                                } else {
                                    text = new Text("");
                                }
                                text.setWrappingWidth(columnStatus.getWidth());
                                setGraphic(text);
                            }
                        };

                        return cell;
                    }
                });

        // Wraps a new ObservableList around a copy of filterElements, so clearing the table's
        // items leaves allElements and filterElements untouched.
        tableNotas.setItems(FXCollections.observableArrayList(filterElements));
    }

    /**
     * Builds "status - motivo" from the note, or from its EPEC event when one is attached. For
     * example, status 5 with motivo "abc" gives "5 - abc".
     */
    private String getMotivoStatusNFCe(NFCe nfce) {
        String str = nfce.getStatus() + " - " + nfce.getMotivo();
        if (nfce.getNfceEventoEpec() != null) {
            str = nfce.getNfceEventoEpec().getStatus() + " - " + nfce.getNfceEventoEpec().getMotivo();
        }
        return str;
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    @Override
    public void eventKey(KeyEvent evt) {
        // F12, F2, F4, F3, F5 and F6 call the same methods as the buttons. F7 puts focus in the
        // search field and clears the selection, F8 puts focus on the table and selects its first
        // row, and ESCAPE returns to the main menu.
        switch (evt.getCode()) {
            case F12:
                seleciona();
                break;
            case F2:
                vaiTelaVisualizacaoNFCe();
                break;
            case F4:
                resolver(tableNotas.getSelectionModel().getSelectedItems());
                break;
            case F3:
                resolver(tableNotas.getItems());
                break;
            case F5:
                try {
                    cancelarNFCe();
                    tableNotas.getItems().clear();
                    iniciaElementosTable();
                } catch (ExceptionImpostoPisCofins | ExceptionImpostoIcms ex) {
                    Logger.getLogger(ConsistenciaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.showAlertError("Erro", ex.getMessage());
                }
                break;
            case F6:
                alterarTipoEmissao();
                break;
            case F7:
                tfCampoBusca.requestFocus();
                tableNotas.getSelectionModel().clearSelection();
                break;
            case F8:
                tableNotas.requestFocus();
                tableNotas.getSelectionModel().selectFirst();
                break;
            case ESCAPE:
                Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
                break;
            case DOWN:
                // DOWN and F10 only jump from the search field into the table. When the table
                // already has focus, the arrow key keeps its normal row navigation.
                if (tfCampoBusca.isFocused()) {
                    tableNotas.requestFocus();
                    tableNotas.getSelectionModel().selectFirst();
                }
                break;
            case F10:
                if (tfCampoBusca.isFocused()) {
                    tableNotas.requestFocus();
                    tableNotas.getSelectionModel().selectFirst();
                }
                break;
        }

    }

    /**
     * Passes the selected note to the view screen in a map under the key "NFCe". With no selection
     * it shows an error alert and stays on this screen.
     */
    private void vaiTelaVisualizacaoNFCe() {
        if (tableNotas.getSelectionModel().getSelectedItem() != null) {
            HashMap data = new HashMap();
            data.put("NFCe", tableNotas.getSelectionModel().getSelectedItem());
            Main.get().mudaTela(Controllers.VISUALIZAR_NFCE, data);
        } else {
            Alerts.showAlertError("Selecione uma nota da tabela!");
        }
    }

    private void resolver(ObservableList<NFCe> selectedItems) {
        // Resolves the service bean on each call rather than holding it in a field.
        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        Iterator<NFCe> aux = selectedItems.iterator();
        List<NFCe> lista = new ArrayList<>();
        // Set once any note is found already in a final status, so a single info alert is shown
        // however many notes were skipped.
        Boolean notaAtualizada = false;
        while (aux.hasNext()) {
            NFCe nfce = aux.next();
            //Busca informacoes atualizadas do registro
            nfce = serviceNFCe.get(nfce.getIdentificador());
            if (!EnumConstNFeStatus.isStatusFinal(nfce.getStatus())) {
                lista.add(nfce);
                continue;
            }
            notaAtualizada = true;
        }
        if (notaAtualizada) {
            Alerts.showAlertInfo("Algumas notas ja foram atualizadas anteriormente pela tarefa de envio automatico!");
        }
        // The remaining notes are sorted by emission type code before the splash receives them.
        // The splash also gets this controller, whose iniciaElementosTable is public.
        lista = ordenarListaEmissaoPorPeriodo(lista);
        SplashResolvePendNFCe sp = new SplashResolvePendNFCe();
        sp.setParams(lista, this);
        sp.show();
    }


    /**
     * Public entry point that loads the problem notes for StaticObjects.getNFCeCaixa() and
     * rebuilds the table bindings and items in one step.
     */
    public void iniciaElementosTable() {
        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        allElements = serviceNFCe.getNotasProblemaEnvio(StaticObjects.getNFCeCaixa());
        filterElements = allElements;
        setNotasTable();
    }

    // Ordena de forma decrescente pelo codigo do tipo de emissao do periodo
    private List<NFCe> ordenarListaEmissaoPorPeriodo(List<NFCe> lista){
        // A null list gives a new empty ArrayList. Otherwise the list is sorted in place and the
        // same instance is returned.
        if( lista != null ) {
            Collections.sort(lista, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    NFCe nfce1 = (NFCe) o1;
                    NFCe nfce2 = (NFCe) o2;
                    // The code comes from the NFCe emission period when one is set, and otherwise
                    // from the NFe emission period.
                    Short codigo2 = nfce2.getPeriodoEmissaoNFCe() != null ? nfce2.getPeriodoEmissaoNFCe().getTipoEmissaoNfe().getCodigo()
                            : nfce2.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo();

                    Short codigo1 = nfce1.getPeriodoEmissaoNFCe() != null ? nfce1.getPeriodoEmissaoNFCe().getTipoEmissaoNfe().getCodigo()
                            : nfce1.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo();

                    // The arguments are compared in swapped order to give a descending sort: notes
                    // with codes 1, 9 and 4 come out as 9, 4, 1.
                    return codigo2.compareTo(codigo1);

                }
            });
            return lista;
        }
        return new ArrayList<>();
    }

}
