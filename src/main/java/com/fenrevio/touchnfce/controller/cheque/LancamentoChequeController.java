/*
 * Runs a dialog where the cashier enters one or more cheques as payment for an amount passed in by
 * the caller, either by typing the fields or by reading the magnetic-ink line into
 * tfLeituraCheques, which fills bank, agency, account and number. Each cheque built by criaCheque
 * goes into the cheques list, and the table shows a copy of that list. The running received total
 * vlrTotRec is compared with the expected vlrTotCheques to show the change. Confirming (button or
 * F12) optionally checks that the totals match, saves every listed cheque through
 * ServiceNFCeChequeTerceiros and closes. Cancelling or closing the window first asks before
 * dropping cheques that have no identificador.
 */
package com.fenrevio.touchnfce.controller.cheque;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.BaseDialog;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.AutoCompleteTextField;
import com.fenrevio.touchnfce.components.TouchMonetaryField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.NFCeChequeTerceiros;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.TipoPagamentoNFe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeChequeTerceiros;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

/**
 * Dialog controller; it is its own item-selection listener and item-source filter for
 * tfLeituraCheques, so both text changes and selections in that field trigger the cheque-line
 * parsing.
 */
public class LancamentoChequeController extends BaseDialog implements AutoCompleteTextField.ItemSelListener, AutoCompleteTextField.ItemSourceFilter {

    /**
     * Key in the dialog params under which the caller passes the expected cheque total as a
     * Double; posInitialize casts it directly.
     */
    public static final String VLR_TOT_CHEQUES = "vlrCheques";
    @FXML
    private Label lblBanco;
    @FXML
    private Label lblValor;
    @FXML
    private Label lblAgencia;
    @FXML
    private Label lblAgendaDC;
    @FXML
    private Label lblNumero;
    @FXML
    private Label lblContaCorrente;
    @FXML
    private Label lblContaCorrenteDC;
    @FXML
    private Label lblDataEntrada;
    @FXML
    private Label lblDataVencimento;
    @FXML
    private Label lblTitular;
    @FXML
    private Label lblVlrTotCheques;
    @FXML
    private Label lblVlrTotRec;
    @FXML
    private Label lblTroco;
    @FXML
    private Label lblLeituraCheques;
    @FXML
    private Label lblCnpjTitular;
    @FXML
    private Label lblDataBomPara;
    @FXML
    private Label lblC1C2C3;

    @FXML
    private TouchTextField tfBanco;
    @FXML
    private TouchTextField tfAgencia;
    @FXML
    private TouchTextField tfAgenciaDC;
    @FXML
    private TouchTextField tfNumero;
    @FXML
    private TouchTextField tfContaCorrente;
    @FXML
    private TouchTextField tfContaCorrenteDC;
    @FXML
    private TouchTextField tfDataEntrada;
    @FXML
    private TouchTextField tfDataVencimento;
    @FXML
    private TouchTextField tfTitular;
    @FXML
    private TouchTextField tfC1C2C3;

    @FXML
    private TouchTextField tfDataBomPara;
    @FXML
    private AutoCompleteTextField tfLeituraCheques;
    @FXML
    private AutoCompleteTextField tfCnpjTitular;

    @FXML
    private TouchMonetaryField tfValor;
    @FXML
    private TouchMonetaryField tfVlrTotCheque;
    @FXML
    private TouchMonetaryField tfVlrTotRec;
    @FXML
    private TouchMonetaryField tfTroco;

    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;
    @FXML
    private Button btnAddCheque;
    @FXML
    private Button btnCheques;

    @FXML
    private TableView<NFCeChequeTerceiros> tableCheques;
    @FXML
    private TableColumn<NFCeChequeTerceiros, String> columnBanco;
    @FXML
    private TableColumn<NFCeChequeTerceiros, String> columnTitular;
    @FXML
    private TableColumn<NFCeChequeTerceiros, String> columnNumero;
    @FXML
    private TableColumn<NFCeChequeTerceiros, String> columnDataVenc;
    @FXML
    private TableColumn<NFCeChequeTerceiros, String> columnValor;
    @FXML
    private AnchorPane body;

    /**
     * The list of entered cheques that is saved and returned to callers; the table holds a
     * separate observable copy rebuilt by setChequesTable, so every removal has to be applied to
     * both.
     */
    private List<NFCeChequeTerceiros> cheques = new LinkedList<>();
    private TipoPagamentoNFe tipoPagCheque;
    /**
     * CSS pseudo-class toggled by isValidBefore to mark empty or zero required fields.
     */
    final PseudoClass errorClass = PseudoClass.getPseudoClass("error");
    /**
     * Amount the cheques are expected to cover, read from the params in posInitialize;
     * isValidBeforeSaveCheque overwrites it with its value rounded to two decimals.
     */
    Double vlrTotCheques = 0.0;
    /**
     * Sum of the values of the cheques added so far; criaCheque adds to it and excluiCheque
     * subtracts from it.
     */
    Double vlrTotRec = 0.0;

    @Override
    public void initializeController(ResourceBundle rb) {
        // Columns share the table width, with the minimum widths from configureTable acting as
        // floors.
        tableCheques.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        configureTable();
        setPropertiesTextFields();
        // The listener and filter hooks both route to preencherDadosCheque, so a scanner typing
        // into this field fills the form as soon as enough characters arrive.
        tfLeituraCheques.setItemSelListener(this);
        tfLeituraCheques.setItemSourceFilter(this);
        setActionsButtons();
        // Builds the cell factories and binds the table to a copy of the still-empty cheques list.
        setChequesTable();
        tfLeituraCheques.requestFocus();
        setLabelsTextFields();
        btnAddCheque.setFocusTraversable(false);
        btnCancelar.setFocusTraversable(false);
        btnCheques.setFocusTraversable(false);
        btnConfirmar.setFocusTraversable(false);
        // The CPF/CNPJ mask is installed before setDadosCheque writes the client's CNPJ, so the
        // prefilled value goes through the mask.
        MaskField.cpfCnpjField(tfCnpjTitular);
        setDadosCheque();
    }

    /**
     * Prefills the holder name and CNPJ from the customer of the currently open NFC-e, when there
     * is one with a billing unit; otherwise both fields stay empty.
     */
    private void setDadosCheque() {
        if (StaticObjects.getNfceAberta() != null && StaticObjects.getNfceAberta().getUnidadeFatCliente() != null) {
            tfTitular.setText(StaticObjects.getNfceAberta().getUnidadeFatCliente().getPessoa().getNome());
            tfCnpjTitular.setText(StaticObjects.getNfceAberta().getUnidadeFatCliente().getPessoa().getComplemento().getCnpj());
        }
    }

    private void setLabelsTextFields() {
        tfAgencia.setLabel(lblAgencia);
        tfAgenciaDC.setLabel(lblAgendaDC);
        tfBanco.setLabel(lblBanco);
        tfContaCorrente.setLabel(lblContaCorrente);
        tfContaCorrenteDC.setLabel(lblContaCorrenteDC);
        tfDataEntrada.setLabel(lblDataEntrada);
        tfDataVencimento.setLabel(lblDataVencimento);
        tfLeituraCheques.setLabel(lblLeituraCheques);
        tfNumero.setLabel(lblNumero);
        tfTitular.setLabel(lblTitular);
        tfTroco.setLabel(lblTroco);
        tfValor.setLabel(lblValor);
        tfVlrTotCheque.setLabel(lblVlrTotCheques);
        tfVlrTotRec.setLabel(lblVlrTotRec);
        tfCnpjTitular.setLabel(lblCnpjTitular);
        tfDataBomPara.setLabel(lblDataBomPara);
        tfC1C2C3.setLabel(lblC1C2C3);
    }

    /**
     * Installs input masks and makes the entry date and the three total fields read-only; the
     * entry date shows today and the cheque total starts at 0.0 until posInitialize replaces it.
     */
    private void setPropertiesTextFields() {
        MaskField.dateField(tfDataVencimento);
        MaskField.dateField(tfDataBomPara);
        MaskField.numericField(tfNumero);
        MaskField.monetaryField(tfValor);
        tfDataEntrada.setEditable(false);
        tfDataEntrada.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy"));
        tfVlrTotCheque.setAmount(vlrTotCheques);
        tfVlrTotCheque.setEditable(false);
        tfVlrTotRec.setEditable(false);
        tfTroco.setEditable(false);
    }

    @Override
    public void posInitialize() {
        // The params are read here and not in initializeController, so the expected total is known
        // only from this point on.
        vlrTotCheques = (Double) getParams().get(VLR_TOT_CHEQUES);
        tfVlrTotCheque.setAmount(vlrTotCheques);
        atualizaCampos();
        // Prefills the first cheque's value with the whole amount due, so a single cheque needs no
        // typing of the value.
        tfValor.setAmount(vlrTotCheques);
        // Closing the window is allowed at once when every cheque has an identificador; otherwise
        // the user is asked, and consuming the event keeps the window open when they decline.
        getStage().setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent t
            ) {
                if (isValidChequeSalvos()) {
                    closeDialog();
                } else {
                    Optional<ButtonType> resp = Alerts.showQuestion("Alguns cheques não foram salvos, se sair do recurso os mesmos seram removidos. Deseja continuar?");
                    if (resp.isPresent() && resp.get() == ButtonType.OK) {
                        removeChequesNaoSalvos();
                        closeDialog();
                    } else {
                        t.consume();
                    }
                }
            }
        });
    }

    /**
     * Cancel mirrors the close-request handler, except that declining needs no event to consume;
     * the dialog simply stays open.
     */
    private void setActionsButtons() {
        btnCancelar.setOnAction(event -> {
            if (isValidChequeSalvos()) {
                closeDialog();
            } else {
                Optional<ButtonType> resp = Alerts.showQuestion("Alguns cheques não foram salvos, se sair do recurso os mesmos seram removidos. Deseja continuar?");
                if (resp.isPresent() && resp.get() == ButtonType.OK) {
                    removeChequesNaoSalvos();
                    closeDialog();
                }
            }
        });
        // Save failures are logged and shown to the user, and the dialog stays open, because
        // closeDialog is reached only after every save returns.
        btnConfirmar.setOnAction(event -> {
            try {
                adicionaChequePagamentos();
            } catch (Exception ex) {
                Logger.getLogger(LancamentoChequeController.class
                        .getName()).log(Level.SEVERE, null, ex);
                Alerts.showAlertError("Erro ao tentar salvar o cheque. Verique se já existe um cheque com este mesmo número.\n" + ex.getMessage());
            }
        });
        btnAddCheque.setOnAction(event -> {
            criaCheque();
        });
        // Moves focus to the table and loads the first cheque into the fields for viewing.
        btnCheques.setOnAction(event -> {
            tableCheques.requestFocus();
            tableCheques.getSelectionModel().selectFirst();
            setDadosTextField();
        });
    }

    /**
     * A cheque counts as saved only when its identificador is non-null and non-zero; cheques built
     * by criaCheque never get one in this class, so any cheque added in this session makes this
     * false. An empty table returns true.
     */
    private boolean isValidChequeSalvos() {
        List<NFCeChequeTerceiros> cheques = tableCheques.getItems();
        if (cheques == null || cheques.isEmpty()) {
            return true;
        }
        for (NFCeChequeTerceiros c : cheques) {
            if (c.getIdentificador() == null || c.getIdentificador() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the cheques that have no identificador first and removes them afterwards, since
     * removing while iterating the table items would break the loop. It removes them from both
     * cheques and the table items because the two are separate lists.
     */
    private void removeChequesNaoSalvos() {
        List<NFCeChequeTerceiros> listCheques = tableCheques.getItems();
        List<NFCeChequeTerceiros> chequesNaoSalvos = new ArrayList<>();
        for (NFCeChequeTerceiros c : listCheques) {
            if (c.getIdentificador() == null || c.getIdentificador() == 0) {
                chequesNaoSalvos.add(c);
            }
        }
        if (!chequesNaoSalvos.isEmpty()) {
            cheques.removeAll(chequesNaoSalvos);
            tableCheques.getItems().removeAll(chequesNaoSalvos);
            tableCheques.refresh();
        }
    }

    /**
     * The selected cheque's value is subtracted before it is removed, while the selection still
     * points at it. Example: received 150.00, deleting a 50.00 cheque leaves 100.00, and the
     * change shown is recomputed.
     */
    private void excluiCheque() {
        vlrTotRec = vlrTotRec - tableCheques.getSelectionModel().getSelectedItem().getValor();
        atualizaCampos();
        cheques.remove(tableCheques.getSelectionModel().getSelectedItem());
        tableCheques.getItems().remove(tableCheques.getSelectionModel().getSelectedItem());
        tableCheques.refresh();
        //---------------------- LIMPA CAMPOS ---------------------------
        limpaCampos();
    }

    /**
     * Global options, read by isValidBeforeSaveCheque to decide whether totals must match.
     */
    private NFCeOpcoes getOpcoes() {
        return StaticObjects.getOpcoes();
    }

    /**
     * Called on every added cheque. Each call sets the cell factories again and replaces the table
     * items with a fresh observable copy of cheques, which is how new cheques appear in the table.
     */
    private void setChequesTable() {
        // Bank, number and holder cells draw their text as a Text node wrapped at the column's
        // width at the moment the cell is updated, so long values wrap onto more lines instead of
        // being cut.
        columnBanco.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getBanco()));
        columnBanco.setCellFactory(new Callback<TableColumn<NFCeChequeTerceiros, String>, TableCell<NFCeChequeTerceiros, String>>() {
            @Override
            public TableCell<NFCeChequeTerceiros, String> call(TableColumn<NFCeChequeTerceiros, String> param) {
                TableCell<NFCeChequeTerceiros, String> cell = new TableCell<NFCeChequeTerceiros, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // An empty row drops its graphic so that recycled cells do not keep text
                        // from an earlier row.
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item.toString());
                                text.setWrappingWidth(columnBanco.getWidth());
                                setGraphic(text);
                            }
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        // The number is an Integer on the model and is shown through String.valueOf, so a null
        // number shows as the text null.
        columnNumero.setCellValueFactory(cellData -> new SimpleStringProperty(String.valueOf(cellData.getValue().getNumero())));
        columnNumero.setCellFactory(new Callback<TableColumn<NFCeChequeTerceiros, String>, TableCell<NFCeChequeTerceiros, String>>() {
            @Override
            public TableCell<NFCeChequeTerceiros, String> call(TableColumn<NFCeChequeTerceiros, String> param) {
                TableCell<NFCeChequeTerceiros, String> cell = new TableCell<NFCeChequeTerceiros, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item.toString());
                                text.setWrappingWidth(columnNumero.getWidth());
                                setGraphic(text);
                            }
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        columnTitular.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getTitular()));
        columnTitular.setCellFactory(new Callback<TableColumn<NFCeChequeTerceiros, String>, TableCell<NFCeChequeTerceiros, String>>() {
            @Override
            public TableCell<NFCeChequeTerceiros, String> call(TableColumn<NFCeChequeTerceiros, String> param) {
                TableCell<NFCeChequeTerceiros, String> cell = new TableCell<NFCeChequeTerceiros, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item.toString());
                                text.setWrappingWidth(columnTitular.getWidth());
                                setGraphic(text);
                            }
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        // The due date is shown in the same dd/MM/yyyy pattern the form uses for input.
        columnDataVenc.setCellValueFactory(cellData -> new SimpleStringProperty(ToolDate.dateToStr(cellData.getValue().getDataVencimento(), "dd/MM/yyyy")));
        columnValor.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeChequeTerceiros, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(
                    TableColumn.CellDataFeatures<NFCeChequeTerceiros, String> param) {
                // The value is formatted through MaskField's monetary formatter; the raw property
                // carries that formatted result.
                return new SimpleObjectProperty(MaskField.monetaryField(param.getValue().getValor()));
            }
        });
        tableCheques.setItems(FXCollections.observableArrayList(cheques));
    }

    @Override
    public void requestFocusOnOpen() {
        // Deferred with runLater so that the focus request runs after the FX thread finishes its
        // current work on opening the dialog.
        Platform.runLater(() -> {
            tfLeituraCheques.requestFocus();
        });
    }

    /**
     * Change is the received total minus the expected total; non-negative is drawn blue and
     * negative red. Example: expected 100.00 with 120.00 received gives 20.00 in blue, and 80.00
     * received gives -20.00 in red.
     */
    public void atualizaCampos() {
        tfTroco.setAmount(vlrTotRec - vlrTotCheques);
        if (tfTroco.getAmount() >= 0.00) {
            tfTroco.setStyle("-fx-text-fill: #0000FF");
        } else {
            tfTroco.setStyle("-fx-text-fill: #FF0000");
        }
        tfVlrTotRec.setAmount(vlrTotRec);
    }

    /**
     * Checks every required field without stopping at the first failure, so all empty fields are
     * marked at once and earlier error marks are cleared. The agency and account check digits, the
     * CNPJ, the good-for date and C1C2C3 are optional.
     */
    public boolean isValidBefore() {
        boolean isValid = true;
        if (tfNumero.getText().isEmpty()) {
            tfNumero.pseudoClassStateChanged(errorClass, true);
            isValid = false;
        } else {
            tfNumero.pseudoClassStateChanged(errorClass, false);
        }
        if (tfAgencia.getText().isEmpty()) {
            tfAgencia.pseudoClassStateChanged(errorClass, true);
            isValid = false;
        } else {
            tfAgencia.pseudoClassStateChanged(errorClass, false);
        }
        if (tfBanco.getText().isEmpty()) {
            tfBanco.pseudoClassStateChanged(errorClass, true);
            isValid = false;
        } else {
            tfBanco.pseudoClassStateChanged(errorClass, false);
        }
        if (tfContaCorrente.getText().isEmpty()) {
            tfContaCorrente.pseudoClassStateChanged(errorClass, true);
            isValid = false;
        } else {
            tfContaCorrente.pseudoClassStateChanged(errorClass, false);
        }
        if (tfDataVencimento.getText().isEmpty()) {
            tfDataVencimento.pseudoClassStateChanged(errorClass, true);
            isValid = false;
        } else {
            tfDataVencimento.pseudoClassStateChanged(errorClass, false);
        }
        if (tfTitular.getText().isEmpty()) {
            tfTitular.pseudoClassStateChanged(errorClass, true);
            isValid = false;
        } else {
            tfTitular.pseudoClassStateChanged(errorClass, false);
        }
        // The value fails on empty text and also on an amount of zero.
        if (tfValor.getText().isEmpty() || tfValor.getAmount() == 0) {
            tfValor.pseudoClassStateChanged(errorClass, true);
            isValid = false;
        } else {
            tfValor.pseudoClassStateChanged(errorClass, false);
        }
        return isValid;
    }

    /**
     * Builds a cheque from the form, adds its value to the received total and appends it to the
     * list. The form is then cleared for the next cheque, and the value is prefilled with the
     * remainder.
     */
    private void criaCheque() {
        try {
            if (isValidBefore()) {
                NFCeChequeTerceiros cheque = new NFCeChequeTerceiros();
                // The sync serial is generated from the new, still empty cheque before any field
                // is set.
                cheque.setSerialForSinc(UtilNFCeSerial.getSerial(cheque));
                cheque.setAgencia(tfAgencia.getText());
                cheque.setCodigoCMC(tfLeituraCheques.getText());
                cheque.setAgenciaDC(tfAgenciaDC.getText());
                cheque.setBanco(tfBanco.getText());
                cheque.setC1c2c3(tfC1C2C3.getText());
                cheque.setContaCorrente(tfContaCorrente.getText());
                cheque.setContaCorrenteDC(tfContaCorrenteDC.getText());
                cheque.setDataEntrada(new Date());
                // Dates are parsed with the same dd/MM/yyyy pattern the masks use.
                cheque.setDataVencimento(ToolDate.strToDate(tfDataVencimento.getText(), "dd/MM/yyyy"));
                cheque.setDataBomPara(ToolDate.strToDate(tfDataBomPara.getText(), "dd/MM/yyyy"));
                // A number that Integer.valueOf cannot parse throws here, before the total or the
                // list are touched, and the catch below reports it.
                cheque.setNumero(Integer.valueOf(tfNumero.getText()));
                cheque.setTitular(tfTitular.getText());
                // The CNPJ is passed through ToolString.refina before it is stored.
                cheque.setCnpjTitular(ToolString.refina(tfCnpjTitular.getText()));
                cheque.setValor(tfValor.getAmount());
                // The total is updated only after every field has been read, so a parse failure
                // above leaves the totals unchanged.
                vlrTotRec = vlrTotRec + tfValor.getAmount();
                atualizaCampos();
                cheques.add(cheque);
                // Rebuilding the table is what makes the new cheque visible, because the table
                // items are a copy of cheques.
                setChequesTable();
                tableCheques.refresh();
                //----------------------- Limpar Campos ---------------------
                limpaCampos();
                tfLeituraCheques.requestFocus();
                // Runs after limpaCampos, which blanks the value, so the remainder prefill is not
                // lost.
                setValorNewCheque();
            }
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertInfo("Erro ao adicionar os cheques. "
                    + "Verifique os dados informados: " + ex.getMessage());
        }
    }

    /**
     * Minimum widths act as floors under the constrained resize policy; the value column is
     * right-aligned.
     */
    private void configureTable() {
        columnValor.setMinWidth(80.00);
        columnBanco.setMinWidth(260.00);
        columnTitular.setMinWidth(188.00);
        columnNumero.setMinWidth(200.00);
        columnDataVenc.setMinWidth(108.00);
        columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * Keyboard shortcuts for the dialog; a null event is ignored.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        if (evt == null) {
            return;
        }
        switch (evt.getCode()) {
            // F12 runs the same save path as the confirm button, with the same error handling.
            case F12:
                try {
                    adicionaChequePagamentos();
                } catch (Exception ex) {
                    Logger.getLogger(LancamentoChequeController.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.showAlertError("Erro ao tentar salvar o cheque. Verique se já existe um cheque com este mesmo número.\n" + ex.getMessage());
                }
                break;
            // Closes the stage directly; Stage.close does not fire the close-request handler, so
            // no question about unsaved cheques is asked on this path.
            case ESCAPE:
                getStage().close();
                break;
            case F1:
                tfLeituraCheques.requestFocus();
                break;
            // F2 starts a fresh entry by clearing the form and the table selection, with focus on
            // the number field.
            case F2:
                limpaCampos();
                tfNumero.requestFocus();
                tableCheques.getSelectionModel().select(null);
                break;
            case F3:
                criaCheque();
                break;
            case F4:
                tableCheques.requestFocus();
                tableCheques.getSelectionModel().selectFirst();
                setDadosTextField();
                break;
            // UP and DOWN reload the form from whatever row the table selection holds when the key
            // event is handled.
            case UP:
                setDadosTextField();
                break;
            case DOWN:
                setDadosTextField();
                break;
            // Delete removes a cheque only while the table itself has focus, so pressing Delete
            // inside a text field never deletes a row.
            case DELETE:
                if (tableCheques.isFocused() && tableCheques.getSelectionModel().getSelectedItem() != null) {
                    excluiCheque();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the selected cheque into the form for viewing; the CNPJ, good-for date, C1C2C3 and
     * reading fields keep their current text. With no selection nothing changes.
     */
    private void setDadosTextField() {
        NFCeChequeTerceiros cheque = tableCheques.getSelectionModel().getSelectedItem();
        if (cheque != null) {
            tfNumero.setText(String.valueOf(cheque.getNumero()));
            tfValor.setAmount(cheque.getValor());
            tfAgencia.setText(cheque.getAgencia());
            tfAgenciaDC.setText(cheque.getAgenciaDC());
            tfBanco.setText(cheque.getBanco());
            tfContaCorrente.setText(cheque.getContaCorrente());
            tfContaCorrenteDC.setText(cheque.getContaCorrenteDC());
            tfTitular.setText(cheque.getTitular());
            tfDataEntrada.setText(ToolDate.dateToStr(cheque.getDataEntrada(), "dd/MM/yyyy"));
            tfDataVencimento.setText(ToolDate.dateToStr(cheque.getDataVencimento(), "dd/MM/yyyy"));
        }
    }

    /**
     * Clears every editable input; the read-only entry date and the total fields keep their
     * values.
     */
    private void limpaCampos() {
        tfNumero.setText("");
        tfValor.setText("");
        tfAgencia.setText("");
        tfAgenciaDC.setText("");
        tfBanco.setText("");
        tfContaCorrente.setText("");
        tfContaCorrenteDC.setText("");
        tfTitular.setText("");
        tfDataVencimento.setText("");
        tfLeituraCheques.setText("");
        tfCnpjTitular.setText("");
        tfDataBomPara.setText("");
        tfC1C2C3.setText("");

    }

    public void setTipoPagCheque(TipoPagamentoNFe tipoPagCheque) {
        this.tipoPagCheque = tipoPagCheque;
    }

    /**
     * The save step requires the totals check to pass first; each cheque in the list is saved in
     * order. Any exception propagates to the caller's handler, and then the dialog does not close.
     */
    private void adicionaChequePagamentos() throws Exception {
        ServiceNFCeChequeTerceiros serviceCheque = Main.getBean(ServiceNFCeChequeTerceiros.class);
        if (isValidBeforeSaveCheque()) {
            for (NFCeChequeTerceiros cheque : cheques) {
                serviceCheque.save(cheque);
            }
            closeDialog();
        }
    }

    /**
     * Returns the live cheques list itself, the same object as getCheques, so callers see the
     * cheques left after any removal.
     */
    public List<NFCeChequeTerceiros> getChequesInformados() {
        return this.cheques;
    }

    public List<NFCeChequeTerceiros> getCheques() {
        return this.cheques;
    }

    @Override
    public void onItemListener(Object data) {
        preencherDadosCheque();
    }

    /**
     * Text changes only trigger parsing; returning null offers no suggestion set to the
     * autocomplete field.
     */
    @Override
    public SortedSet onTextChange(String text) {
        preencherDadosCheque();
        return null;
    }

    /**
     * Fills the cheque fields from the magnetic-ink line typed or read into tfLeituraCheques. It
     * runs on every text change and on item selection, so it fills the fields again on each
     * keystroke once the trimmed text without '<', '>' and 'Ç' is longer than 29 characters. Shorter input leaves the
     * fields untouched.
     */
    private void preencherDadosCheque() {
        String cmc = tfLeituraCheques.getText();
        // The length test is applied to the text with the markers removed and trimmed; more than
        // 29 characters means at least 30, which covers the highest index read below, 29.
        if (cmc != null && cmc.replace("<", "").replace(">", "").replace("Ç", "").trim().length() > 29) {
            //---- RETIRA CARACTERES
            cmc = cmc.replace("<", "");
            cmc = cmc.replace(">", "");
            cmc = cmc.replace("Ç", "");
            // The first three characters select the layout; every layout takes the agency from
            // characters 3 to 6 and the six-digit number from characters 11 to 16.
            String banco = cmc.substring(0, 3);
            tfBanco.setText(banco);
            switch (banco) {
                case "033": //SANTANDER
                    tfAgencia.setText(cmc.substring(3, 7));
                    // The account field starts at a different offset for each layout and ends at
                    // index 28, with its check digit at index 28.
                    tfContaCorrente.setText(cmc.substring(21, 28));
                    tfContaCorrenteDC.setText(cmc.substring(28, 29));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
                case "104"://CAIXA ECONÔMICA
                    tfAgencia.setText(cmc.substring(3, 7));
                    tfContaCorrente.setText(cmc.substring(20, 28));
                    tfContaCorrenteDC.setText(cmc.substring(28, 29));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
                case "341"://ITAU
                    tfAgencia.setText(cmc.substring(3, 7));
                    tfContaCorrente.setText(cmc.substring(23, 28));
                    tfContaCorrenteDC.setText(cmc.substring(28, 29));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
                case "756"://SICOOB
                    tfAgencia.setText(cmc.substring(3, 7));
                    tfContaCorrente.setText(cmc.substring(19, 28));
                    tfContaCorrenteDC.setText(cmc.substring(28, 29));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
                case "237": //BRADESCO
                    tfAgencia.setText(cmc.substring(3, 7));
                    // Only this layout fills the agency check digit, taken from index 7.
                    tfAgenciaDC.setText(cmc.substring(7, 8));
                    tfContaCorrente.setText(cmc.substring(22, 28));
                    tfContaCorrenteDC.setText(cmc.substring(28, 29));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
                case "389": //MERCANTIL
                    tfAgencia.setText(cmc.substring(3, 7));
                    tfContaCorrente.setText(cmc.substring(19, 28));
                    tfContaCorrenteDC.setText(cmc.substring(28, 29));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
                case "356": //REAL
                    tfAgencia.setText(cmc.substring(3, 7));
                    // This layout shifts the account one place right, ending at index 29 with its
                    // check digit at index 29.
                    tfContaCorrente.setText(cmc.substring(22, 29));
                    tfContaCorrenteDC.setText(cmc.substring(29, 30));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
                // Bank codes without their own case use the same offsets as two of the named
                // layouts, account from index 19 and check digit at index 28.
                default:
                    tfAgencia.setText(cmc.substring(3, 7));
                    tfContaCorrente.setText(cmc.substring(19, 28));
                    tfContaCorrenteDC.setText(cmc.substring(28, 29));
                    tfNumero.setText(cmc.substring(11, 17));
                    clearDataVencimento();
                    break;
            }
            // Runs before the clear queued by clearDataVencimento.
            tfDataVencimento.requestFocus();
        }
    }

    /**
     * When the option value is 1, the sum of cheque values rounded to two decimals must equal the
     * expected total rounded the same way. Example: 50.004 and 49.996 sum to 100.00, which matches
     * an expected 100.00. Otherwise an error is shown and saving stops. With the option off, any
     * total is accepted.
     */
    private boolean isValidBeforeSaveCheque() {
        if (getOpcoes().getValidarValorCheques().equals((short) 1)) {
            Double valor = 0.00;
            for (NFCeChequeTerceiros cheque : cheques) {
                valor = valor + cheque.getValor();
            }
            valor = ToolFormatter.arrredondarNumero(valor, 2);
            vlrTotCheques = ToolFormatter.arrredondarNumero(vlrTotCheques, 2);
            if (!valor.equals(vlrTotCheques)) {
                Alerts.showAlertError("O valor informado dos cheques não é igual ao valor informado do pagamento");
                return false;
            }
        }
        return true;
    }

    /**
     * Prefills the next cheque's value with what is still owed; at or above the expected total the
     * value field stays blank. Example: expected 150.00 with 100.00 received prefills 50.00.
     */
    private void setValorNewCheque() {
        if (vlrTotRec < vlrTotCheques) {
            tfValor.setAmount(vlrTotCheques - vlrTotRec);
        }
    }

    @Override
    public void eventAltControl(KeyEvent evt
    ) {
    }

    /**
     * Clears the due date on the FX thread, after the focus request that follows in
     * preencherDadosCheque.
     */
    private void clearDataVencimento() {
        // selectAll before clear makes the clear act on the whole text of the masked date field.
        Platform.runLater(() -> {
            tfDataVencimento.selectAll();
            tfDataVencimento.clear();
        });
    }

}
