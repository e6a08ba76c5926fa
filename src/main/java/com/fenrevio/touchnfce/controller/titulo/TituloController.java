/*
 * Splits a sale payment total into installment titles, shows them in a table, lets the user edit
 * each installment's value and due date, and checks them before closing. posInitialize reads four
 * dialog parameters and runs iniciaCampos, which fills the fields, builds the titles, binds them
 * to the table and installs the close handler. The titulos list and the table items are separate
 * lists holding the same NFCeTitulo objects, so an edit to a row shows in both, but a removal must
 * be applied to each. confirma validates against titulos, while cancel and window close check the
 * table items for unsaved titles. The caller reads the result through getTitulos.
 */
package com.fenrevio.touchnfce.controller.titulo;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.dialogs.DialogDateField;
import com.fenrevio.touchnfce.model.ItemParamCreditoLoja;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.service.impl.ServiceParamCreditoLoja;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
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
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class TituloController extends BaseDialog {

    /**
     * Parameter keys read in posInitialize; the caller must supply all four, since each value is
     * cast and used without a null check.
     */
    public static final String VLR_TOT_TITULOS = "vlrTitulos";
    public static final String NMR_PARCELAS = "nmrParcelas";
    public static final String NFCE_PAGAMENTO = "nfcePagamento";
    public static final String NR_DIAS_VENCIMENTO = "nrDiasVencimento";

    @FXML
    private Label lblNmrParcelas, lblData, lblVlrParcela, lblVlrTotal,
            lblTabelaParc, lblAtaVlrParcela;
    @FXML
    private AnchorPane body;
    @FXML
    private Button btnConfirmar, btnCancelar, btnRecalcVencimentos, btnCupomDesconto;
    @FXML
    private TouchTextField tfData, tfNmrParcela;
    @FXML
    private TouchDoubleField tfVlrParcela, tfVlrTotal;

    @FXML
    private TableView<NFCeTitulo> tableTitulos;
    @FXML
    private TableColumn<NFCeTitulo, String> columnDataVenc, columnValor;
    @FXML
    private GridPane gridTitulos, gridCarteiraCobranca;

    /**
     * Defaults only; posInitialize overwrites all four with the dialog parameters before any title
     * is built.
     */
    private Double vlrTotal = 0d;
    private Short nmrParcelas = 2;
    private Integer nrDiasVencimento = 30;
    private NFCePagamento nfcePagamento;
    /**
     * Installments owned by this dialog and returned live by getTitulos; setTitulosTable sorts
     * this list in place.
     */
    private List<NFCeTitulo> titulos = new LinkedList<>();
    int aux = 0;

    @Override
    public void initializeController(ResourceBundle rb) {
        tableTitulos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tableTitulos.setEditable(true);

        // Runs on key release, so after UP or DOWN the selection has already moved and the fields
        // show the new row. On ENTER, focus moves first because setDadosTextFields makes only the
        // focused field editable.
        tableTitulos.setOnKeyReleased(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        tfVlrParcela.requestFocus();
                        setDadosTextFields();
                        break;
                    case UP:
                        setDadosTextFields();
                        break;
                    case F7:
                        recalcularDatasConformeFirstParcela();
                        break;
                    case DOWN:
                        setDadosTextFields();
                        break;
                    default:
                        break;
                }
            }
        });
        btnConfirmar.setOnKeyPressed(evt -> {
            if (evt.getCode() != null) {
                switch (evt.getCode()) {
                    case ENTER:
                        confirma();
                        break;
                    default:
                        break;
                }
            }
        });
        btnConfirmar.setOnAction(evt -> {
            confirma();
        });

        btnRecalcVencimentos.setOnAction(evt -> {
            recalcularDatasConformeFirstParcela();
        });

        btnCupomDesconto.setOnAction(evt -> {
            abrirCuponsDesconto();
        });

        // An empty table or a table whose rows all have an identifier closes at once; otherwise
        // the user must agree that unsaved titles are dropped.
        btnCancelar.setOnAction(evt -> {
            if(isValidTitulosSalvos()){
                closeDialog();
            }else {
                Optional<ButtonType> resp = Alerts.showQuestion("Alguns titulos não foram salvos, se sair do recurso os mesmos seram removidos. Deseja continuar?");
                if (resp.isPresent() && resp.get() == ButtonType.OK) {
                    removeTitulosNaoSalvos();
                    closeDialog();
                }            
            }
        });

        configureTable();
        setPropertiesTextFields();
    }
    
    /**
     * The payment is passed under the key nfce_pagamento for the discount coupon dialog to read.
     */
    private void abrirCuponsDesconto() {
        HashMap h = new HashMap<>();
        h.put("nfce_pagamento", nfcePagamento);
        Main.get().showDialog(Controllers.CUPOM_DESCONTO, h);
    }

    /**
     * Resets all due dates from one date the user picks: the row at index i gets that date plus i
     * months, so with a first date of 15/01 the third row gets 15/03. Rows are walked in table
     * order, which setTitulosTable keeps sorted by installment number.
     */
    private void recalcularDatasConformeFirstParcela() {
        if (!ToolMethods.isWithData(tableTitulos.getItems())) {
            Alerts.showAlertError("A tabela não possui nenhum titulo!");
            return;
        }

        HashMap h = new HashMap<>();
        h.put("label", "Informe a Data do primeiro vencimento");
        h.put("formatDate", "dd/MM/yyyy");
        DialogDateField d = (DialogDateField) Main.get().showDialog(Controllers.DIALOG_DATE_FIELD, h);

        // A null date from the dialog leaves every title and the date field unchanged.
        if (d.getDataInformada() == null) {
            return;
        }
        tfData.setText(ToolDate.dateToStr(d.getDataInformada(), "dd/MM/yyyy"));

        Date firstVencimento = d.getDataInformada();

        int i = 0;
        for (NFCeTitulo t : tableTitulos.getItems()) {

            if (ToolMethods.isEquals(i, 0)) {
                t.setDataVencimento(firstVencimento);
            } else {
                t.setDataVencimento(ToolDate.addMonthToDate(firstVencimento, i));
            }
            i++;
        }
        tableTitulos.refresh();
    }

    private void setPropertiesTextFields() {
        tfVlrParcela.setOnKeyReleased(evt -> {
            if (evt.getCode() != null) {

                if ((evt.getCode() == KeyCode.ENTER)
                        && (tableTitulos.getSelectionModel().getSelectedItem() != null)) {
                    // The selected item is the same object held in titulos, so it is edited
                    // directly whatever the table order is. Both fields are written back
                    // together, so the visible date is saved even when only the value was edited.
                    tableTitulos.getSelectionModel().getSelectedItem().setValor(tfVlrParcela.getDouble());
                    tableTitulos.getSelectionModel().getSelectedItem().setDataVencimento(ToolDate.strToDate(tfData.getText()));
                    // Re-sorting and rebinding the table, then requestFocusTable, moves the
                    // selection back to the first row after every edit.
                    setTitulosTable();
                    tableTitulos.refresh();
                    requestFocusTable();

                } else if (evt.getCode() == KeyCode.F4) {
                    tfData.requestFocus();
                    setDadosTextFields();
                } else if (evt.getCode() == KeyCode.F2) {
                    // Returns focus to the table without touching the selected row or the edited
                    // values.
                    tableTitulos.requestFocus();;
                }
            }
        });

        tfData.setOnKeyReleased(evt -> {
            if (evt.getCode() != null) {

                if ((evt.getCode() == KeyCode.ENTER)
                        && (tableTitulos.getSelectionModel().getSelectedItem() != null)) {
                    // Same write-back as the value field, so pressing ENTER in either field saves
                    // both the value and the parsed date.
                    tableTitulos.getSelectionModel().getSelectedItem().setValor(tfVlrParcela.getDouble());
                    tableTitulos.getSelectionModel().getSelectedItem().setDataVencimento(ToolDate.strToDate(tfData.getText()));
                    setTitulosTable();
                    tableTitulos.refresh();
                    requestFocusTable();

                } else if (evt.getCode() == KeyCode.F3) {
                    tfVlrParcela.requestFocus();
                    setDadosTextFields();
                } else if (evt.getCode() == KeyCode.F2) {
                    tableTitulos.requestFocus();;
                }
            }
        });

        tfData.setLabel(lblData);
        tfNmrParcela.setLabel(lblNmrParcelas);
        tfVlrParcela.setLabel(lblVlrParcela);
        tfVlrTotal.setLabel(lblVlrTotal);
    }

    /**
     * The cell factories are set again on each call; dates show as dd/MM/yyyy and values through
     * the monetary mask.
     */
    private void setTitulosTable() {
        columnDataVenc.setCellValueFactory(cellData -> new SimpleStringProperty(ToolDate.dateToStr(cellData.getValue().getDataVencimento(), "dd/MM/yyyy")));
        columnValor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeTitulo, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeTitulo, String> param) {
                return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValor()));

            }
        });
        // With no titles the method returns before rebinding, so the table keeps whatever items it
        // already had.
        if (!ToolMethods.isWithData(titulos)) {
            return;
        }
        // Sorts by installment number, treating a null number as 0 so such titles come first.
        Collections.sort(titulos, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Short p1 = (((NFCeTitulo) o1).getNumeroParcela() == null) ? 0 : ((NFCeTitulo) o1).getNumeroParcela();
                Short p2 = (((NFCeTitulo) o2).getNumeroParcela() == null) ? 0 : ((NFCeTitulo) o2).getNumeroParcela();
                return p1.compareTo(p2);
            }
        });
        // The table gets a new observable list of the same objects, so later changes to titulos do
        // not reach the table until this runs again.
        tableTitulos.setItems(FXCollections.observableArrayList(titulos));

        if (ToolMethods.isWithData(tableTitulos.getItems())) {
            tableTitulos.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        }
    }

    @Override
    public void requestFocusOnOpen() {
        requestFocusTable();
    }

    /**
     * Must run after the dialog parameters are set; a missing key yields null, and a null
     * nmrParcelas fails in initFields.
     */
    @Override
    public void posInitialize() {
        vlrTotal = (Double) getParams().get(VLR_TOT_TITULOS);
        nmrParcelas = (Short) getParams().get(NMR_PARCELAS);
        nfcePagamento = (NFCePagamento) getParams().get(NFCE_PAGAMENTO);
        nrDiasVencimento = (Integer) getParams().get(NR_DIAS_VENCIMENTO);
        iniciaCampos();
    }

    private void configureTable() {
        columnValor.setMinWidth(100);
        columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * The order matters: initFields and createTitulos need the parameters already read,
     * setTitulosTable needs titulos filled, and the close handler needs the stage.
     */
    @SuppressWarnings("static-access")
    private void iniciaCampos() {
        initFields();
        createTitulos();
        setTitulosTable();
        setEventoFecharDialog();
    }

    private void setEventoFecharDialog() {
        // Handles the window close button with the same rule as Cancel; consuming the event keeps
        // the window open when the user declines.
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
     * Every field starts read-only; setDadosTextFields later makes the focused one editable. The
     * date field shows today until a row is chosen.
     */
    private void initFields() {
        tableTitulos.requestFocus();

        tfData.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"));
        tfData.setEditable(false);
        MaskField.dateField(tfData);
        tfVlrParcela.setEditable(false);
        tfVlrTotal.setEditable(false);
        tfVlrTotal.setDouble(vlrTotal);
        tfNmrParcela.setText(nmrParcelas.toString());
        tfNmrParcela.setEditable(false);
    }

    /**
     * Builds nmrParcelas titles whose values add up exactly to vlrTotal, putting the rounding
     * remainder on the last one. For 100.00 in 3 installments, each of the first two gets 33.33,
     * giving a running total of 66.66, and the last gets 100.00 - 66.66 = 33.34.
     */
    private void createTitulos() {
        Double vlrParcela = ToolFormatter.arrredondarNumero((vlrTotal / nmrParcelas), 2);
        tfVlrParcela.setDouble(vlrParcela);
        int nrParcelasAux = nmrParcelas;
        Double totalAux = 0d;
        Date dataVencimento = new Date();
        for (int i = 1; i <= nmrParcelas; i++) {
            if (nrParcelasAux == i) {
                vlrParcela = ToolFormatter.arrredondarNumero(vlrTotal - totalAux, 2);
            } else {
                totalAux += vlrParcela;
            }
            NFCeTitulo titulo = new NFCeTitulo();
            titulo.setDataCadastro(new Date());
            // The first due date is today plus nrDiasVencimento days; later ones are derived from
            // that first date through ToolDate.nextMonth with offset i - 1, so installment 2 uses
            // offset 1.
            if (i == 1) {
                dataVencimento = ToolDate.nextDays(dataVencimento, nrDiasVencimento);
                titulo.setDataVencimento(dataVencimento);
            } else {
                titulo.setDataVencimento(ToolDate.nextMonth(dataVencimento, i - 1));
            }
            titulo.setNumeroParcela((short) i);
            titulo.setValor(vlrParcela);

            // The serial is computed after the title's date, number and value are set, since
            // getSerial receives the whole title.
            titulo.setSerialForSinc(UtilNFCeSerial.getSerial(titulo));

            titulos.add(titulo);
        }
        // For store credit this may replace every due date computed above.
        setDataVencimentoParamCreditoLoja();
    }

    /**
     * For store credit payments, looks up the parametrization by the open NFCe's client
     * classification, company and emission date. When one is found, the title at index i gets its
     * due date plus i months; when none is found, the dates from createTitulos stay.
     */
    private void setDataVencimentoParamCreditoLoja() {
        if (!isPagamentoCreditoLoja()) {
            return;
        }

        ServiceParamCreditoLoja service = Main.getBean(ServiceParamCreditoLoja.class);
        ItemParamCreditoLoja itemParamCredLoja = service.getItemParametrizacaoCreditoLoja(StaticObjects.getNfceAberta().getUnidadeFatCliente().getCliente().getClassificacaoClientes(),
                StaticObjects.getNfceAberta().getEmpresa(),
                StaticObjects.getNfceAberta().getDataEmissao());

        if (ToolMethods.isEquals(itemParamCredLoja, null)) {
            return;
        }
        int i = 0;
        Date dateVencParametrizacao = itemParamCredLoja.getDataVencimento();
        for (NFCeTitulo t : titulos) {
            if(i == 0) {
                t.setDataVencimento(dateVencParametrizacao);
            } else {
                t.setDataVencimento(ToolDate.addMonthToDate(dateVencParametrizacao, i));
            }

            i++;
        }
    }

    /**
     * A null payment counts as not store credit; otherwise the payment type code is compared with
     * the store credit code.
     */
    private boolean isPagamentoCreditoLoja() {
        return (!ToolMethods.isEquals(nfcePagamento, null)
                && ToolMethods.isEquals(nfcePagamento.getTipoPagamentoNFe().getCodigo(), EnumConstNFeTipoPagNFe.CREDITO_LOJA.getCodigo()));
    }
    
    
    /*
    *Verifivca se existe um Titulo na lista 
    *sem identificador, ou seja, ainda não foi
    *salvo na base, retornando true ou false
    */   
    private boolean isValidTitulosSalvos() {
        // Checks the table items rather than titulos. A null or zero identifier marks a title not
        // yet saved, and an empty or null table counts as all saved.
        List<NFCeTitulo> listTitulos = tableTitulos.getItems();

        if ((listTitulos == null) || (listTitulos.isEmpty())) return true;

        for (NFCeTitulo c : listTitulos) {
            if (c.getIdentificador() == null || c.getIdentificador() == 0) return false;
        }

        return true;
    }
    
    /*
    *Disca percorrendo a lista de titulos 
    *verificando qual Titulo não foi salvo 
    *e os remove, atualizando a tabela ao final
    */   
    private void removeTitulosNaoSalvos() {
        List<NFCeTitulo> listTitulos = tableTitulos.getItems();

        // Unsaved titles are gathered first and removed afterwards, since removing from a list
        // while iterating it with for-each would throw.
        List<NFCeTitulo> titulosNaoSalvos = new ArrayList<>();

        for (NFCeTitulo c : listTitulos) {
            if (c.getIdentificador() == null || c.getIdentificador() == 0) {
                titulosNaoSalvos.add(c);
            }
        }
        
        if (!titulosNaoSalvos.isEmpty()) {
            // Removal is applied to both titulos and the table items, because they are separate
            // lists.
            titulos.removeAll(titulosNaoSalvos);
            tableTitulos.getItems().removeAll(titulosNaoSalvos);
            tableTitulos.refresh();
        }
    }

    /**
     * Copies the selected row into the three fields and makes only the currently focused field
     * editable and selected, so callers must move focus before calling. Does nothing when no row
     * is selected.
     */
    private void setDadosTextFields() {
        NFCeTitulo tit = tableTitulos.getSelectionModel().getSelectedItem();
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

    private void requestFocusTable() {
        tableTitulos.requestFocus();
        // Always selects the first row, whatever row was selected before.
        tableTitulos.getSelectionModel().selectFirst();
    }

    /**
     * Validates titulos before closing. Any due date earlier than today at midnight rejects the
     * whole set, so a due date of today passes. The sum of values, rounded to two places, must
     * equal vlrTotal rounded the same way; for example, 33.33 + 33.33 + 33.34 matches 100.00.
     */
    private void confirma() {
        Double tot = 0d;
        for (NFCeTitulo titulo : titulos) {
            tot += titulo.getValor();
            if (titulo.getDataVencimento().before(ToolDate.dataSemHora(new Date()))) {
                Alerts.showAlertError("Data de vencimento deve ser maior ou igual a data atual.");
                return;
            }
        }
        if (!ToolFormatter.arrredondarNumero(tot, 2).equals(ToolFormatter.arrredondarNumero(vlrTotal, 2))) {
            Alerts.showAlertError("Valor somado das parcelas deve ser igual ao valor total");
            return;
        }
        closeDialog();
    }

    /**
     * Dialog-wide shortcuts; ESCAPE fires the Cancel button so the unsaved titles check still
     * applies.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        if (evt != null) {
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
                case F8:
                    abrirCuponsDesconto();
                    break;
                case ESCAPE:
                    btnCancelar.fire();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void eventAltControl(KeyEvent event) {
    }

    /**
     * Returns the live list, so later changes by the caller affect this dialog's state.
     */
    public List<NFCeTitulo> getTitulos() {
        return titulos;
    }
}
