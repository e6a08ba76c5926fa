/*
 * Drives the cash-register closing screen for the shared open register held in StaticObjects. On
 * load it recalculates that register through ServiceNFCeControleCaixa and stores the result back.
 * It then fills the payment summary table and the read-only value fields from it, and keeps a
 * difference field updated as the operator types the cash actually present. Confirming by button,
 * ENTER or F12 writes the typed value into the shared register and runs isValidFechamento. If that
 * passes, the register goes to a splash dialog. A separate dialog prints a complete or simplified
 * summary of the same register.
 */
package com.fenrevio.touchnfce.controller.caixa;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashSaveFechamentoNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeControleCaixaRes;
import com.fenrevio.touchnfce.modeltemp.ResumoRecebimento;
import com.fenrevio.touchnfce.print.impl.PrintFechamentoCaixaComp;
import com.fenrevio.touchnfce.print.impl.PrintFechamentoCaixaRes;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class FechamentoCaixaController extends BaseController {

    /**
     * Each label is tied to its matching TouchDoubleField or TouchTextField in setLabelsTextField.
     */
    @FXML
    private Label lblAbertura, lblFechamento, lblDataAbertura, lblDataFechamento,
            lblUsuario,  lblDiferenca,
            lblVlrPresente, lblVlrSistema, lblVlrRemanesc,
            lblVlrPresenteRemanesc, lblVlrRemanescAnt, lblDiferencaVlrRem,
            lblVlrTotEnt, lblVlrTotSaida;

    @FXML
    private TouchTextField tfUsuario;

    /**
     * Of these, setPropertiesTextFields makes all read-only except tfVlrPresente and
     * tfVlrRemanesc, which it leaves untouched.
     */
    @FXML
    private TouchDoubleField tfVlrSistema, tfVlrPresente, tfDiferenca,
            tfVlrPresenteRemanesc, tfVlrRemanesc, tfVlrRemanescAnt, tfDiferencaVlrRem,
            tfVlrTotSaida, tfVlrTotEnt;

    @FXML
    private Button btnConfirmar, btnSair, btnImprimirResumo;

    @FXML
    private AnchorPane body;

    @FXML
    private TabPane tabPanePrincipal, tabPaneValores;
    @FXML
    private Tab tabDados, tabResumoRec, tabVlrTotal, tabVlrRemanesc, tabVlrMov;

    @FXML
    private TableView<NFCeControleCaixaRes> tableResumoRecebimentos;
    @FXML
    private TableColumn<NFCeControleCaixaRes, String> descTipoPag, vlrRecebido, vlrLiquido, vlrLiquidoInf, vlrRecebidoDif, columnTroco;

    /**
     * Last differences computed by the two text listeners in initializeController; within this
     * class nothing else writes them.
     */
    double difValoresVlrReceb = 0;
    double difValoresVlrRem = 0;

    /**
     * Order matters: setResumoTable replaces the shared register with the recalculated one before
     * the block below reads it. Every value shown therefore comes from the recalculated register,
     * not the one that was open when the screen was created.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        tableResumoRecebimentos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        StaticObjects.refreshValoresControleCaixa();
        configureTable();
        setResumoTable();
        setPropertiesTextFields();

        // The value kept is the register's stored system cash total minus this field. For example,
        // a stored total of 500.00 with the field at 500.00 gives a difference of 0.00.
        tfVlrSistema.textProperty().addListener((observable, oldValue, newValue) -> {
            difValoresVlrReceb = StaticObjects.getControleCaixa().getValorTotalInformadoDinh() - tfVlrSistema.getDouble();
            difValoresVlrReceb = (StaticObjects.getControleCaixa().getValorTotalSistemaDinh()) - tfVlrSistema.getDouble();
            tfDiferenca.setDouble(difValoresVlrReceb);
        });

        // Shown difference is system cash minus cash present: system 500.00 and present 480.00
        // give 20.00. Both listeners write tfDiferenca, so whichever field changed last decides
        // what it shows.
        tfVlrPresente.textProperty().addListener((observable, oldValue, newValue) -> {
            difValoresVlrRem = (tfVlrSistema.getDouble() - tfVlrPresente.getDouble());
            tfDiferenca.setDouble(difValoresVlrRem);
        });

        // Guards every read below; with no open register the fields stay empty and only buttons
        // and labels are set up.
        if (getControleCaixa() != null) {
            tfUsuario.setEditable(false);
            tfUsuario.setText(StaticObjects.getControleCaixa().getUsuario().getPessoa().getNome());
            tfVlrSistema.setDouble(StaticObjects.getControleCaixa().getValorTotalSistemaDinh());
            tfVlrPresenteRemanesc.setDouble(StaticObjects.getControleCaixa().getValorRemanescenteCaixaDinh());
            tfVlrPresente.setDouble(StaticObjects.getControleCaixa().getValorTotalInformadoDinh());
            tfVlrRemanescAnt.setDouble(StaticObjects.getControleCaixa().getValorRemanescenteCaixaAnterior());
            tfVlrTotEnt.setDouble(StaticObjects.getControleCaixa().getValorTotalEntradasMov());
            tfVlrTotSaida.setDouble(StaticObjects.getControleCaixa().getValorTotalSaidasMov());
            lblDataAbertura.setText(ToolDate.dateToStr(StaticObjects.getControleCaixa().getDataAbertura(), "dd/MM/yyyy HH:mm"));
            // The closing time shown is the clock at the moment the screen is built, not when the
            // closing is confirmed.
            lblDataFechamento.setText(ToolDate.dateToStr(new Date(), "dd/MM/yyyy HH:mm"));
        }
        setActionButtons();
        setLabelsTextField();
    }

    @Override
    public void beforeShow() {

    }

    private void setLabelsTextField() {
        tfUsuario.setFocusTraversable(false);
        tfVlrSistema.setLabel(lblVlrSistema);
        tfVlrPresente.setLabel(lblVlrPresente);
        tfDiferenca.setLabel(lblDiferenca);
        tfVlrRemanesc.setLabel(lblVlrRemanesc);
        tfVlrPresenteRemanesc.setLabel(lblVlrPresenteRemanesc);
        tfVlrRemanescAnt.setLabel(lblVlrRemanescAnt);
        tfDiferencaVlrRem.setLabel(lblDiferencaVlrRem);
        tfVlrTotEnt.setLabel(lblVlrTotEnt);
        tfVlrTotSaida.setLabel(lblVlrTotSaida);
        btnConfirmar.setFocusTraversable(false);
        btnImprimirResumo.setFocusTraversable(false);
        btnSair.setFocusTraversable(false);
        tfVlrPresente.requestFocus();
    }

    @Override
    protected void requestFocusOnOpen() {
        tfVlrPresente.requestFocus();
        tfVlrPresente.setDouble(null);
    }

    @Override
    public void eventAltControl(KeyEvent evt) {

    }

    /**
     * ENTER and F12 both try to close the register, and F2 and F10 both open the print choice. F3
     * to F7 move between tabs without touching any values.
     */
    @Override
    public void eventKey(KeyEvent event) {
        switch (event.getCode()) {
            case ENTER:
                geraFechamentoCaixa();
                break;

            case F12:
                geraFechamentoCaixa();
                break;

            case F2:
                showAlertOpcaoImpressao();
                break;
            // Focus follows the selected values sub-tab. When the movements tab is selected, no
            // field receives focus.
            case F3:
                tabPanePrincipal.getSelectionModel().select(tabDados);
                if (tabPaneValores.getSelectionModel().getSelectedItem().equals(tabVlrTotal)) {
                    tfVlrPresente.requestFocus();
                } else {
                    if (tabPaneValores.getSelectionModel().getSelectedItem().equals(tabVlrRemanesc)) {
                        tfVlrPresenteRemanesc.requestFocus();
                    }
                }
                break;

            // Selecting the first row gives keyboard navigation a starting point in the summary
            // table.
            case F4:
                tabPanePrincipal.getSelectionModel().select(tabResumoRec);
                tableResumoRecebimentos.requestFocus();
                tableResumoRecebimentos.getSelectionModel().selectFirst();
                break;

            case F5:
                tabPaneValores.getSelectionModel().select(tabVlrTotal);
                tfVlrSistema.requestFocus();
                break;
            case F6:
                tabPaneValores.getSelectionModel().select(tabVlrRemanesc);
                tfVlrRemanesc.requestFocus();
                break;
            case F7:
                tabPaneValores.getSelectionModel().select(tabVlrMov);
                break;

            case ESCAPE:
                Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
                break;

            case F10:
                showAlertOpcaoImpressao();
                break;
            default:
                break;
        }
    }

    /**
     * Each column converts one NFCeControleCaixaRes value to text. Monetary values are formatted
     * by MaskField.monetaryField, and sorting on those columns compares formatted strings.
     */
    private void setResumoTable() {
        descTipoPag.setCellValueFactory((TableColumn.CellDataFeatures<NFCeControleCaixaRes, String> cellData)
                -> new SimpleStringProperty(cellData.getValue().getTipoPagamentoNFe().getDescricao()));
        // Description cells use a Text node wrapped to the column's width when the cell updates,
        // so long payment names break onto several lines.
        descTipoPag.setCellFactory(new Callback<TableColumn<NFCeControleCaixaRes, String>, TableCell<NFCeControleCaixaRes, String>>() {
            @Override
            public TableCell<NFCeControleCaixaRes, String> call(TableColumn<NFCeControleCaixaRes, String> param) {
                TableCell<NFCeControleCaixaRes, String> cell = new TableCell<NFCeControleCaixaRes, String>() {
                    private Text text;

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        // An empty row clears the graphic so reused cells show nothing. A
                        // non-empty row with a null item keeps whatever graphic the cell already
                        // had.
                        if (!isEmpty()) {
                            if (item != null) {
                                text = new Text(item.toString());
                                text.setWrappingWidth(descTipoPag.getWidth());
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

        vlrRecebido.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeControleCaixaRes, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeControleCaixaRes, String> param) {
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getValorRecebido()));
            }
        });

        vlrLiquidoInf.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeControleCaixaRes, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeControleCaixaRes, String> param) {
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getValorLiquidoInf()));
            }
        });

        vlrRecebidoDif.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeControleCaixaRes, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeControleCaixaRes, String> param) {
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getValorDiferenca()));
            }
        });

        columnTroco.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeControleCaixaRes, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeControleCaixaRes, String> param) {
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getValorTroco()));
            }
        });

        vlrLiquido.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCeControleCaixaRes, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCeControleCaixaRes, String> param) {
                return new SimpleObjectProperty<>(MaskField.monetaryField(param.getValue().getValorLiquido()));
            }
        });

        // Recalculates the register through the service and stores the returned object as the
        // shared register. The table and the rest of the screen then read that object through
        // getControleCaixa.
        if (getControleCaixa() != null) {
            ServiceNFCeControleCaixa serviceNFCeControleCaixa = Main.getBean(ServiceNFCeControleCaixa.class);
            NFCeControleCaixa nfceControleCaixa = serviceNFCeControleCaixa.calcularValores(getControleCaixa());
            StaticObjects.setControleCaixa(nfceControleCaixa);
            tableResumoRecebimentos.setItems(FXCollections.observableArrayList(getControleCaixa().getResumoRecebimentos()));
        }
    }

    /**
     * Writes the typed amount into the shared register before validating, so the value stays on
     * the register even when validation rejects the closing. Only a passing validation hands the
     * register to the splash dialog. Any exception from it is logged and shown as an error alert.
     */
    public void geraFechamentoCaixa() {
        StaticObjects.getControleCaixa().setValorTotalInformadoDinh(tfVlrPresente.getDouble());
        if (isValidFechamento()) {
            try {
                NFCeControleCaixa caixaAberto = StaticObjects.getControleCaixa();
                SplashSaveFechamentoNFCeEncerranteAbastecimento splash = new SplashSaveFechamentoNFCeEncerranteAbastecimento(caixaAberto);
                splash.show();
            } catch (Exception e) {
                TLogger.get(getClass()).error(e);
                Alerts.showAlertError("Erro", e.toString());
            }
        }
    }

    /**
     * Offers three choices for printing. Complete printing also passes the summary rows converted
     * to ResumoRecebimento; simplified printing passes only the register. Cancel, or closing the
     * dialog without a choice, prints nothing. Print or report errors are logged and shown to the
     * operator without leaving the screen.
     */
    private void showAlertOpcaoImpressao(NFCeControleCaixa controleCaixa) {
        Alert dialogoExe = new Alert(Alert.AlertType.CONFIRMATION);
        ButtonType btnCompleto = new ButtonType("Completo", ButtonBar.ButtonData.OK_DONE);
        ButtonType btnSimplificado = new ButtonType("Simplificado");
        ButtonType btnCancelar = new ButtonType("Cancelar");
        dialogoExe.setTitle("Fechamento do caixa");
        dialogoExe.setHeaderText("Deseja imprimir o resumo do caixa como?");

        dialogoExe.getButtonTypes().setAll(btnCompleto, btnSimplificado, btnCancelar);
        List<ResumoRecebimento> resumo = ResumoRecebimento.convertListControleCaixaRes(controleCaixa.getResumoRecebimentos());
        dialogoExe.showAndWait().ifPresent(b -> {
            if (b == btnCompleto) {
                try {
                    new PrintFechamentoCaixaComp().printResumoCompleto(controleCaixa, resumo);
                } catch (ExceptionJasperReports | ExceptionPrint e) {
                    Logger.getLogger(FechamentoCaixaController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError(e.getMessage());
                }

            } else if (b == btnSimplificado) {
                try {
                    new PrintFechamentoCaixaRes().printResumoCompleto(controleCaixa);
                } catch (ExceptionJasperReports | ExceptionPrint e) {
                    Logger.getLogger(FechamentoCaixaController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError(e.getMessage());
                }

            } else {
                dialogoExe.close();
            }
        });
    }

    private void showAlertOpcaoImpressao() {
        showAlertOpcaoImpressao(StaticObjects.getControleCaixa());
    }

    private NFCeControleCaixa getControleCaixa() {
        return StaticObjects.getControleCaixa();
    }

    private void setPropertiesTextFields() {
        tfVlrSistema.setEditable(false);
        tfDiferenca.setEditable(false);
        tfUsuario.setEditable(false);
        tfVlrPresenteRemanesc.setEditable(false);
        tfVlrRemanescAnt.setEditable(false);
        tfDiferencaVlrRem.setEditable(false);
        tfVlrTotEnt.setEditable(false);
        tfVlrTotSaida.setEditable(false);
    }

    /**
     * Widths are read inside Platform.runLater, so the stage width is taken on a later pass of the
     * FX thread rather than during initialization. Equal min and max fix each column's width: the
     * shares add up to 96 percent of the stage. On a 1000-pixel stage that gives 300, 140, 140,
     * 120, 130 and 130.
     */
    private void configureTable() {
        Platform.runLater(() -> {
            double totalWidth = Main.get().getPrimaryStage().getWidth();
            descTipoPag.setMinWidth(totalWidth * 30.0 / 100);
            descTipoPag.setMaxWidth(totalWidth * 30.0 / 100);

            vlrLiquido.setMinWidth(totalWidth * 14.0 / 100);
            vlrLiquido.setMaxWidth(totalWidth * 14.0 / 100);

            vlrLiquidoInf.setMinWidth(totalWidth * 14.0 / 100);
            vlrLiquidoInf.setMaxWidth(totalWidth * 14.0 / 100);

            vlrRecebidoDif.setMinWidth(totalWidth * 12.0 / 100);
            vlrRecebidoDif.setMaxWidth(totalWidth * 12.0 / 100);

            vlrRecebido.setMinWidth(totalWidth * 13.0 / 100);
            vlrRecebido.setMaxWidth(totalWidth * 13.0 / 100);

            columnTroco.setMinWidth(totalWidth * 13.0 / 100);
            columnTroco.setMaxWidth(totalWidth * 13.0 / 100);
        });
        // The five money columns align bottom-right so amounts line up by their last digits.
        vlrLiquido.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        vlrLiquidoInf.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        vlrRecebidoDif.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        vlrRecebido.setStyle("-fx-alignment: BOTTOM_RIGHT;");
        columnTroco.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    private void setActionButtons() {
        btnConfirmar.setOnAction((event) -> {
            geraFechamentoCaixa();
        });

        btnSair.setOnAction((event) -> {
            Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
        });

        btnImprimirResumo.setOnAction(e -> {
            showAlertOpcaoImpressao();
        });
    }

    /**
     * Checks run in a fixed order and the first failure stops the closing. Only the user who
     * opened the register may close it. A missing amount is refused. A zero or negative amount
     * needs a YES or OK answer. Notes with send problems need confirmation and either a permission
     * or an authorizing login.
     */
    private boolean isValidFechamento() {
        if (!StaticObjects.getControleCaixa().getUsuario().equals(StaticObjects.getUsuario())) {
            Alerts.showAlertInfo("Informação", "O usuário que fez a abertura deve ser o mesmo para fazer o encerramento!", "");
            return false;
        }
        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        // A null amount shows the question dialog only as a message; its answer is ignored and the
        // closing is refused.
        if (tfVlrPresente.getDouble() == null) {
            Alerts.showQuestion("Informe o valor de fechamento do seu caixa.");
            return false;
        } else if (tfVlrPresente.getDouble() <= 0) {
            Optional<ButtonType> res = Alerts.showQuestion("Você não informou o valor presente no seu caixa. Deseja continuar?");
            if (!res.get().equals(ButtonType.YES) && !res.get().equals(ButtonType.OK)) {
                return false;
            }
        }
        // Pending notes are looked up for the current NFC-e register; a null or empty list skips
        // the whole block.
        List<NFCe> nfces = serviceNFCe.getNotasProblemaEnvio(StaticObjects.getNFCeCaixa());
        if (nfces != null && !nfces.isEmpty()) {
            Optional<ButtonType> resp = Alerts.showQuestion("Existem notas pendentes para envio. Deseja fechar o caixa mesmo assim?");
            // Any answer other than OK, including closing the dialog, refuses the closing and
            // moves to the NFC-e consistency screen so the pending notes can be handled.
            if (!resp.isPresent() || resp.get() != ButtonType.OK) {
                Main.get().mudaTela(Controllers.CONSISTENCIA_NFCE);
                return false;
            } else {
                // A user who holds this permission closes straight away, with no authorization
                // login and no log per note.
                if (UtilPermissaoUsuario.isPermitidoCancelarNFCeItem()) {
                    return true;
                }
                // The map tells the authorization login dialog which kind of authentication is
                // being requested. A null user from that dialog means no one authorized, and the
                // closing is refused.
                HashMap h = new HashMap();
                h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_FECHAMENTO_CAIXA);
                LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
                if (loginController.getUsuario() == null) {
                    Alerts.showAlertError("Você não possui autorização para realizar essa operação");
                    return false;
                }
                // Records one log per pending note under the authorizing user. Going by the method
                // name, an existing log for the same note is not added again.
                for (NFCe n : nfces) {
                    UtilPermissaoUsuario.createAndAddLogNotExists(loginController.getUsuario(), EnumConstNFCeTipoAutenticacao.AUTENTICACAO_FECHAMENTO_CAIXA, n, null);
                }
            }
        }
        return true;

    }

}
