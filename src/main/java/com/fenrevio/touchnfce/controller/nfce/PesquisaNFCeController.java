/*
 * Drives the fiscal-note search screen. It lists the NFC-e and NF-e notes of the current company
 * and cash register in a table and runs actions on the selected row: reprint, email, cancel,
 * clone, export or refetch XML, query SEFAZ status, unlink preAbastecimento records, print
 * store-credit duplicates and flag ERP sync. initializeController binds each button to one action,
 * and eventKey maps keys to most of the same actions. Searches go through filterElementsTable,
 * which asks ServiceNFCe for matches to the search text and rebuilds the table from
 * filterElements. Session state (company, cash control, user, open note) comes from StaticObjects,
 * and several actions end by calling setDataAtualPesquisa, which resets the search to today's date
 * and reloads.
 */
package com.fenrevio.touchnfce.controller.nfce;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoAutenticacao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchTextField;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.controller.caixa.FechamentoCaixaController;
import com.fenrevio.touchnfce.controller.login.LoginAutorizacaoController;
import com.fenrevio.touchnfce.controller.splash.impl.SplashCancelaNFCe;
import com.fenrevio.touchnfce.controller.splash.impl.SplashEnvioNFCeEmail;
import com.fenrevio.touchnfce.controller.splash.impl.SplashImpressaoComprovantePIX;
import com.fenrevio.touchnfce.controller.splash.impl.SplashImpressaoComprovanteTEF;
import com.fenrevio.touchnfce.controller.splash.impl.SplashImpressaoComprovanteTransacaoGerencial;
import com.fenrevio.touchnfce.controller.splash.impl.SplashImpressaoDanfce;
import com.fenrevio.touchnfce.controller.splash.impl.SplashTEFTransacaoGerencial;
import com.fenrevio.touchnfce.helpers.nfcesefaz.HelperNFCeSefaz;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.print.impl.PrintDuplicataDuasVias;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.tasks.utils.UtilEnviaNFCeWebService;
import com.fenrevio.touchnfce.utils.MaskField;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilPermissaoUsuario;
import com.fenrevio.touchnfce.utils.UtilXML;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;
import com.fenrevio.touchnfce.utils.sitef.UtilSitefTransacaoGerencial;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.util.Callback;

public class PesquisaNFCeController extends BaseController {

    @FXML
    private Label lblBusca;
    @FXML
    private Label lblFocusCampoBusca;
    @FXML
    private Label lblTabela;
    @FXML
    private TouchTextField tfCampoBusca;
    @FXML
    private TableView<NFCe> tableNotas;
    @FXML
    private TableColumn<NFCe, String> columnCliente;
    @FXML
    private TableColumn<NFCe, String> columnDataEmissao;
    @FXML
    private TableColumn<NFCe, String> columnNumero;
    @FXML
    private TableColumn<NFCe, String> columnValor;
    @FXML
    private TableColumn<NFCe, String> columnStatus;
    @FXML
    private TableColumn<NFCe, String> columnMotivo;
    @FXML
    private TableColumn<NFCe, String> columnTipoDoc;
    @FXML
    private Button btnVoltar;
    @FXML
    private Button btnSelecionarNFCe;
    @FXML
    private Button btnImprimirNfce;
    @FXML
    private Button btnEnviarNfceEmail;
    @FXML
    private Button btnCancelarNFCe;
    @FXML
    private Button btnImprimirDuplicata;
    @FXML
    private Button btnDesvincularAbastecimento;
    @FXML
    private Button btnExportarXML;
    @FXML
    private Button btnClonarDocumento;
    @FXML
    private Button btnMarcarSincronizacao;
    @FXML
    private Button btnAtualizarXML;
    @FXML
    private Button btnConsultarNFCe;

    /**
     * Holds the last search result. filterElementsTable empties and refills this same list, and
     * setNotasTable gives the table a new observable list copied from it, so clearing the table's
     * items leaves this list untouched.
     */
    private List<NFCe> filterElements = new LinkedList<>();
    @FXML
    private AnchorPane body;

    /**
     * Runs once when the screen loads. It wires each button to its action and loads today's notes,
     * then adds the search listener, sets the cell factories and column widths, and links the
     * search field to lblBusca.
     */
    @Override
    protected void initializeController(ResourceBundle rb) {
        tableNotas.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        btnVoltar.setOnAction((evt) -> {
            vaiTelaVenda();
        });
        btnClonarDocumento.setOnAction((evt) -> {
            clonarNFCe();
        });
        btnAtualizarXML.setOnAction((evt) -> {
            atualizarXML();
        });
        btnConsultarNFCe.setOnAction((evt) -> {
            consultarNFCe();
        });
        btnSelecionarNFCe.setOnAction((evt) -> {
            selecionaNFCe();
        });
        btnExportarXML.setOnAction((evt) -> {
            exportarXML();
        });
        btnImprimirNfce.setOnAction((evt) -> {
            imprimeDanfe();
        });
        btnImprimirDuplicata.setOnAction((evt) -> {
            showAlertOpcaoImpressaoDuplicata();
        });
        btnEnviarNfceEmail.setOnAction((evt) -> {
            enviaNFCeEmail();
        });
        btnCancelarNFCe.setOnAction((evt) -> {
            cancelarNFCe();
        });
        btnDesvincularAbastecimento.setOnAction((evt) -> {
            desvincularNFCe();
        });
        // Called before the text listener is attached, so the date it writes does not trigger the
        // listener; the explicit filterElementsTable inside setDataAtualPesquisa does the first
        // load.
        setDataAtualPesquisa();
        tfCampoBusca.textProperty().addListener((observable, oldValue, newValue) -> {
            // The listener fires only when the text changes. A typed date such as 05/03/ plus year
            // is longer than three characters and searches on every further keystroke, while one
            // to three characters leave the table as it was.
            if (newValue.length() > 3) {
                //pesquisa somente com mais de 3 caracteres
                filterElementsTable();
            }
        });
        btnMarcarSincronizacao.setOnAction((evt) -> {
            marcarSincronizacaoERP();
        });
        // filterElementsTable already called setNotasTable during the first load; this call
        // installs the same factories again over the same filterElements.
        setNotasTable();
        configureTable();
        tfCampoBusca.setLabel(lblBusca);
    }

    /**
     * Rewrites the manual sync flags through ServiceNFCe.updateSincManual after two questions. The
     * first picks the values: any answer but NO or CANCEL means sync again and writes (0, 0),
     * while NO or CANCEL writes (1, 1). The second picks the scope: OK touches the selected rows,
     * and NO or CANCEL touches every row now in the table, which is only the last search result,
     * not every stored note. Nothing on screen is refreshed afterwards.
     */
    private void marcarSincronizacaoERP() {
        List<NFCe> sel = tableNotas.getSelectionModel().getSelectedItems();
        if (sel == null) {
            Alerts.showAlertInfo("Informação", "Selecione uma NFCe para continuar!", "");
            return;
        }
        Boolean sincronizaNovamente = true;
        Optional<ButtonType> res1 = Alerts.showQuestion("Deseja marcar para sincronizar novamente (OK) ou marcar como já sincronizada(Cancelar)?");
        if (res1.get().equals(ButtonType.NO) || res1.get().equals(ButtonType.CANCEL)) {
            sincronizaNovamente = false;
        }
        Optional<ButtonType> res = Alerts.showQuestion("Deseja atualizar somente a NFCe selecionada (OK) ou todas as NFCe?s (Cancelar)?");
        if (res.get().equals(ButtonType.NO) || res.get().equals(ButtonType.CANCEL)) {
            //marca para sincronizar todas
            sel = tableNotas.getItems();
            Iterator<NFCe> aux = sel.iterator();
            Boolean erro = false;
            ServiceNFCe service = Main.getBean(ServiceNFCe.class);
            while (aux.hasNext()) {
                try {
                    NFCe nfce = aux.next();
                    if (sincronizaNovamente) {
                        service.updateSincManual((short) 0, (short) 0, nfce.getIdentificador());
                    } else {
                        service.updateSincManual((short) 1, (short) 1, nfce.getIdentificador());
                    }
                } catch (Exception e) {
                    erro = true;
                    e.printStackTrace();
                    Alerts.showAlertInfo("Erro ao atualizar a NFCe.\n" + e.getMessage());
                }
            }
            if (!erro) {
                Alerts.showAlertInfo("Informação", "Nota Fiscal atualizada. Sincronize manualmente ou aguarde alguns instantes para sincronização automática.", "");
            }
        } else {//somente a nota selecionada
            ServiceNFCe service = Main.getBean(ServiceNFCe.class);
            try {
                // Here the success message is shown once per selected note, and the first
                // exception stops the loop, leaving later notes unchanged.
                for (NFCe nfce : sel) {
                    if (sincronizaNovamente) {
                        service.updateSincManual((short) 0, (short) 0, nfce.getIdentificador());
                    } else {
                        service.updateSincManual((short) 1, (short) 1, nfce.getIdentificador());
                    }
                    Alerts.showAlertInfo("Informação", "Nota Fiscal atualizada. Sincronize manualmente ou aguarde alguns instantes para sincronização automática.", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Alerts.showAlertInfo("Erro ao atualizar a NFCe.\n" + e.getMessage());
            }
        }
    }

    /**
     * Starts a new open document copied from the selected note through UtilNFCe.clonarNFCeNovoDoc.
     * It requires that no note is open, that the company type is set and is not code 6, and that
     * the selected note is cancelled, inutilizada or denied. On success the copy becomes the
     * StaticObjects open note, is refreshed, and the screen goes back. If the clone call throws,
     * setNfceAberta is never reached.
     */
    private void clonarNFCe() {
        NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertInfo("Informação", "Selecione uma NFCe para continuar!", "");
            return;
        }
        StaticObjects.checaExcluiNFCeTemp();
        if (StaticObjects.getNfceAberta() != null) {
            Alerts.showAlertInfo("Informação", "Existe uma NFCe/NFe aberta. Finalize a mesma para continuar.", "");
            return;
        }
        if (StaticObjects.getEmpresa().getEmpresaDados().getTipoEmpresa() == null) {
            Alerts.showAlertInfo("Informação", "Tipo de Empresa não definida no cadastro da empresa no ERP.", "");
            return;
        }
        //tipo de empresa 6: posto de combustivel
        if (ToolMethods.isEquals(Short.valueOf(StaticObjects.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo().shortValue()), Short.valueOf((short) 6))) {
            Alerts.showAlertInfo("Informação", "Esta opção não pode ser utilizada para Postos de Combustíveis.", "");
            return;
        }
        // Example: an authorized note fails all three checks and is refused; a denied note passes
        // on the third.
        boolean temp = (EnumConstNFeStatus.isStatusCancelada(selected.getStatus()) || EnumConstNFeStatus.isStatusInutilizada(selected.getStatus()) || EnumConstNFeStatus.isStatusDenegada(selected.getStatus()));
        if (!temp) {
            Alerts.showAlertInfo("Informação", "Status da NFCe/NFe nao permite clone. O Status deve ser Cancelada, Inutilizada ou Denegada.", "");
            return;
        }

        NFCe gerada = null;
        try {
            gerada = UtilNFCe.clonarNFCeNovoDoc(selected);
            StaticObjects.setNfceAberta(gerada);
            StaticObjects.refreshNFCe();
            goBack();
        } catch (Exception e) {
            e.printStackTrace();
            Alerts.showAlertInfo("Erro ao clonar a NFCe.\n" + e.getMessage());
        }
    }

    /**
     * Saves the processed-note XML built by UtilXML.getXMLProcNFe to a file the user picks, with
     * special characters cleared and an ISO-8859-1 declaration put in front. Both the note XML and
     * the authorization XML must be present; a cancelled save dialog ends quietly.
     */
    private void exportarXML() {
        NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertInfo("Informação", "Selecione uma NFCe para continuar!", "");
            return;
        }
        if ((selected.getXml() == null) || (selected.getXmlAutorizacao() == null)) {
            Alerts.showAlertInfo("Informação", "Nota Fiscal não autorizada/pendende para envio.", "");
            return;
        }
        FileChooser fileChooser = new FileChooser();
        // The suggested name is "NFe-" plus the access key plus ".xml", for NF-e and NFC-e alike.
        fileChooser.setInitialFileName("NFe-" + selected.getChaveNFCe() + ".xml");
        File selectedFile = fileChooser.showSaveDialog(Main.get().getPrimaryStage());
        if (selectedFile == null) {
            return;
        }
        try {
            String xml = UtilXML.getXMLProcNFe(selected);
            xml = ToolString.clearSpecialCharacXMLFile(xml);
            StringBuilder sbb = new StringBuilder();
            sbb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>");
            sbb.append(xml);
            ToolFile.writeStringInFile(selectedFile, sbb.toString());
            Alerts.showAlertInfo("Arquivo salvo.");
        } catch (ExceptionIO e) {
            TLogger.get(getClass()).error(e);
            Alerts.showAlertError("Erro ao gravar o arquivo.\n" + e.getMessage());
        } catch (Exception e) {
            TLogger.get(getClass()).error(e);
            Alerts.showAlertError("Erro ao gerar o XML.\n" + e.getMessage());
        }
    }

    /**
     * Detaches every item of the selected note from its preAbastecimento record after an
     * AUTENTICACAO_ABASTECIMENTO_AFERICAO login. It then logs that authorization, saves the note
     * with ERP sync status 0 (the value marcarSincronizacaoERP writes for syncing again) and goes
     * back. A refused login stops before any item is touched.
     */
    private void desvincularNFCe() {
        NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertInfo("Informação", "Selecione uma NFCe para continuar!", "");
            return;
        }
        HashMap h = new HashMap();
        h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_ABASTECIMENTO_AFERICAO);
        LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);
        if (loginController.getUsuario() == null) {
            Alerts.showAlertError("Voce nao possui autorizacao para realizar essa operacao");
            return;
        }
        boolean desv = false;
        for (NFCeItem item : selected.getItens()) {
            if (item.getPreAbastecimento() != null) {
                item.setPreAbastecimento(null);
                desv = true;
            }
        }
        // setItemNTAbastCanc(true) is called here even when no item was linked and the method
        // returns next, and it is called again after the save.
        UtilCentralAbastecimento.get().setItemNTAbastCanc(true);
        // When no item had a preAbastecimento, nothing changed in memory, so returning without a
        // save or a permission log leaves stored data as it was.
        if (!desv) {
            Alerts.showAlertInfo("Informação", "Não existe abastecimentos vinculados a esta nota.", "");
            return;
        }
        UtilPermissaoUsuario.createAndAddLogNotExists(loginController.getUsuario(), EnumConstNFCeTipoAutenticacao.AUTENTICACAO_ABASTECIMENTO_AFERICAO, selected, null);
        if (desv) {
            selected.setStatusSincERP((short) 0);
            ServiceNFCe service = Main.getBean(ServiceNFCe.class);
            service.save(selected);
            Alerts.showAlertInfo("Informação", "Abastecimentos desvinculados.", "");
            UtilCentralAbastecimento.get().setItemNTAbastCanc(true);
            goBack();
        }
    }

    /**
     * Puts the cursor in the search field so typing filters at once.
     */
    @Override
    protected void requestFocusOnOpen() {
        tfCampoBusca.requestFocus();
    }

    /**
     * Reprints the selected note's DANFE together with its TEF and PIX receipts; unlike
     * enviaNFCeEmail, no status check is made first.
     */
    private void imprimeDanfe() {
        NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertInfo("Nenhuma NFCe selecionada.");
            return;
        }

        // The TEF and PIX tasks below both read the note's payments in their own threads; loading
        // them here keeps the two from initialising the same lazy list at once.
        selected.getPagamentos().size();
        // Unlike the showAndWait calls elsewhere in this class, show() is used for all three
        // splashes, so they are started one after another without this method waiting on any of
        // them.
        SplashImpressaoDanfce splashImpDanfce = new SplashImpressaoDanfce(selected);
        splashImpDanfce.show();

        SplashImpressaoComprovanteTEF splashImpTEF = new SplashImpressaoComprovanteTEF(selected);
        splashImpTEF.show();

        SplashImpressaoComprovantePIX splashImpPIX = new SplashImpressaoComprovantePIX(selected);
        splashImpPIX.show();
    }

    /**
     * Emails the selected note through SplashEnvioNFCeEmail, to the addresses on the note plus any
     * extra ones typed, and only when UtilNFCe.isStatusValidoImpressao accepts its status.
     */
    private void enviaNFCeEmail() {
        NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertInfo("Nenhuma NFCe selecionada.");
            return;
        }
        if (!UtilNFCe.isStatusValidoImpressao(selected)) {
            Alerts.showAlertInfo("Status da NFCe nao permite envio. Deve estar autorizada ou em contigencia");
            return;
        }
        String todos = Alerts.showAlertInput("Se desejar, adicione outros emails alem dos definidos na NFCe(Separe por ;).");
        // Extra input is split on ';', so "one;two" gives two entries; that list goes to the
        // splash together with StaticObjects.getOpcoes().
        String aux[] = ToolString.splitString(todos, ';');
        List<String> outrosEmails = ToolMethods.toList(aux);
        SplashEnvioNFCeEmail splashEnvioNFCe = new SplashEnvioNFCeEmail(selected, StaticObjects.getOpcoes(), outrosEmails);
        splashEnvioNFCe.show();
    }

    /**
     * Opens the sale summary for the selected note; F12 reaches the same path.
     */
    private void selecionaNFCe() {
        NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
        if (selected == null) {
            Alerts.showAlertInfo("Informação", "Selecione uma NFCe para continuar!", "");
            return;
        }
        // The note's cash control must equal the session's, so a note from another cash control is
        // refused here.
        if (!selected.getNfCeControleCaixa().equals(StaticObjects.getControleCaixa())) {
            Alerts.showAlertError("Erro", "Nao e possivel selecionar uma NF vinculada a outro controle de caixa.");
            return;
        }
        vaiTelaResumoVenda(selected);
    }

    /**
     * Alt and Control shortcuts do nothing on this screen.
     */
    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * Maps keys to the screen actions: ESC goes back to the sale screen, F2 passes null to select
     * and returns to the search field, and F3 (and DOWN, only from the search field) selects the
     * first table row. F4 prints, F5 cancels, F6 emails, F7 prints a duplicate, F8 clones, F9
     * unlinks, F10 queries SEFAZ, F11 updates the XML and F12 opens the summary. Export XML and
     * sync marking have buttons only, and other keys are ignored.
     */
    @Override
    public void eventKey(KeyEvent evt) {
        switch (evt.getCode()) {
            case DOWN: {
                if (tfCampoBusca.isFocused()) {
                    tableNotas.requestFocus();
                    tableNotas.getSelectionModel().selectFirst();
                }
                break;
            }
            case F12: {
                selecionaNFCe();
                break;
            }
            case ESCAPE: {
                vaiTelaVenda();
                break;
            }
            case F3: {
                tableNotas.requestFocus();
                tableNotas.getSelectionModel().selectFirst();
                break;
            }
            case F2: {
                tableNotas.getSelectionModel().select(null);
                tfCampoBusca.requestFocus();
                break;
            }
            case F4: {
                imprimeDanfe();
                break;
            }
            case F7: {
                showAlertOpcaoImpressaoDuplicata();
                break;
            }
            case F8: {
                clonarNFCe();
                break;
            }
            case F9: {
                desvincularNFCe();
                break;
            }
            case F5: {
                cancelarNFCe();
                break;
            }
            case F6: {
                enviaNFCeEmail();
                break;
            }
            case F10: {
                consultarNFCe();
                break;
            }
            case F11: {
                atualizarXML();
                break;
            }
        }
    }

    /**
     * Asks for the justification, runs SplashCancelaNFCe modally, then reloads the note by
     * identifier and reports the stored status. Cancelled or inutilizada counts as success and
     * triggers cancelarPagamentosCDC; otherwise the stored cancellation motive, or a generic
     * message, is shown. In both cases the table is emptied and reloaded with today's search.
     */
    private void confirmaCancelamentoNFCe(NFCe nfce, Usuario usuario) {
        try {
            // The input is pre-filled from an earlier cancellation motive, which is replaced by
            // the inutilização justification when both exist.
            String motivo = "";
            if (nfce.getNfCeCancelamento() != null) {
                motivo = nfce.getNfCeCancelamento().getMotivo();
            }
            if (nfce.getInutilizacaoNFe() != null) {
                motivo = nfce.getInutilizacaoNFe().getJustificativa();
            }
            motivo = Alerts.showAlertInput("Informe o justificativa do cancelamento.", motivo);
            // Example: a 14-character text is refused and nothing is sent, while 15 or more
            // characters go on. A null from the input dialog is refused the same way.
            if (motivo == null || (motivo.length() < 15)) {
                Alerts.showAlertInfo("A justificativa deve possuir ao menos 15 caracteres.");
                return;
            }
            SplashCancelaNFCe splashCancelaNFCe = new SplashCancelaNFCe();
            splashCancelaNFCe.setNfce(nfce);
            splashCancelaNFCe.setJustificativa(motivo);
            splashCancelaNFCe.setUsuario(usuario);
            // showAndWait keeps the reload below from running before the splash has finished.
            splashCancelaNFCe.showAndWait();

            ServiceNFCe service = Main.getBean(ServiceNFCe.class);
            // Reassigning nfce drops the caller's object in favour of the copy read from
            // ServiceNFCe, so the checks below see what the cancellation stored.
            nfce = (NFCe) service.get(nfce.getIdentificador());

            if ((EnumConstNFeStatus.isStatusCancelada(nfce.getStatus()))
                    || (EnumConstNFeStatus.isStatusInutilizada(nfce.getStatus()))) {
                Alerts.showAlertInfo("NFCe cancelada/inutilizada com sucesso!");
                //Cancela os pagamentos de cdc, se existirem
                cancelarPagamentosCDC(nfce);
            } else {
                if (nfce.getNfCeCancelamento() != null) {
                    nfce.getNfCeCancelamento().getMotivo();
                    if (nfce.getNfCeCancelamento() != null) {
                        Alerts.showAlertInfo(nfce.getNfCeCancelamento().getMotivo());
                    }
                } else {
                    Alerts.showAlertInfo("Nota não foi cancelada.");
                }
            }
            // Resets the search text to today, so a search the operator typed before cancelling is
            // replaced.
            tableNotas.getItems().clear();
            tableNotas.refresh();
            setDataAtualPesquisa();
        } catch (Exception ex) {
            Logger.getLogger(PesquisaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError("Erro ao realizar o cancelamento: " + ex.getMessage());
        }

    }

    /**
     * Checks the selection, the cash control and the authorized status, and asks for confirmation;
     * an empty or non-OK answer stops quietly. It then calls confirmaCancelamentoNFCe with the
     * authorizing user. That is the logged-in user when isPermitidoCancelarNFCeItem allows it;
     * otherwise it is the user from an AUTENTICACAO_CANCELAMENTO login dialog, whose authorization
     * is logged first.
     */
    private void cancelarNFCe() {
        try {
            NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
            if (selected == null) {
                Alerts.showAlertError("Erro", "Selecione uma NFCe para continuar!");
                return;
            }
            if (!selected.getNfCeControleCaixa().equals(StaticObjects.getControleCaixa())) {
                Alerts.showAlertError("Erro", "Nao e possivel cancelar uma NF vinculada a outro controle de caixa.");
                return;
            }
            if (!EnumConstNFeStatus.isStatusAutorizada(selected.getStatus())) {
                Alerts.showAlertInfo("A NFCe selecionada não está autorizada!");
                return;
            }
            Optional<ButtonType> resp = Alerts.showQuestion("Deseja realmente cancelar?");
            if (!resp.isPresent() || resp.get() != ButtonType.OK) {
                return;
            }
            if (UtilPermissaoUsuario.isPermitidoCancelarNFCeItem()) {
                confirmaCancelamentoNFCe(selected, StaticObjects.getUsuario());
            } else {
                HashMap h = new HashMap();
                h.put("tipo_autenticacao", EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO);
                LoginAutorizacaoController loginController = (LoginAutorizacaoController) Main.get().showDialog(Controllers.LOGIN_AUTORIZACAO, h);

                if (loginController.getUsuario() == null) {
                    Alerts.showAlertError("Voce nao possui autorizacao para realizar essa operacao");
                } else {
                    UtilPermissaoUsuario.createAndAddLogNotExists(loginController.getUsuario(), EnumConstNFCeTipoAutenticacao.AUTENTICACAO_CANCELAMENTO, selected, null);
                    confirmaCancelamentoNFCe(selected, loginController.getUsuario());
                }
            }
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertError("Erro ao realizar o cancelamento: " + ex.getMessage());
        }
    }

    /**
     * Installs the value and cell factories for every column and replaces the table items with a
     * copy of filterElements. filterElementsTable calls it after each search, so the factories are
     * rebuilt each time.
     */
    private void setNotasTable() {
        this.columnCliente.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<NFCe, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<NFCe, String> param) {
                // The client text prefers the billing unit's toString, then the consumer's name,
                // then the fixed text "Nao informado".
                if (param.getValue().getUnidadeFatCliente() != null) {
                    return new SimpleObjectProperty(param.getValue().getUnidadeFatCliente().toString());
                }
                if (param.getValue().getNfCeConsumidor() != null) {
                    return new SimpleObjectProperty(param.getValue().getNfCeConsumidor().getNome());
                }
                return new SimpleObjectProperty("Nao informado");
            }
        });
        this.columnCliente.setCellFactory(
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
                        // The wrap width is read once per update and not bound, so resizing the
                        // column rewraps a cell only when that cell is next updated. Empty rows
                        // get an empty Text rather than no graphic.
                        text.setWrappingWidth(columnCliente.getWidth());
                        setGraphic(text);
                    }
                };
                return cell;
            }
        });
        this.columnDataEmissao.setCellValueFactory(cellData -> new SimpleStringProperty(ToolDate.dateToStr(cellData.getValue().getDataEmissao(), "dd/MM/yyyy")));
        this.columnNumero.setCellValueFactory(cellData -> new SimpleStringProperty(String.valueOf(cellData.getValue().getNumero())));
        this.columnStatus.setCellValueFactory(cellData -> new SimpleStringProperty(String.valueOf(cellData.getValue().getStatus())));
        this.columnTipoDoc.setCellValueFactory(cellData -> new SimpleStringProperty(getTipoDoc(cellData.getValue())));
        // String.valueOf turns a null motive into the text "null", so the null branch of this
        // column's cell is reached only for empty rows.
        this.columnMotivo.setCellValueFactory(cellData -> new SimpleStringProperty(String.valueOf(cellData.getValue().getMotivo())));
        this.columnMotivo.setCellFactory(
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
                            text.setWrappingWidth(columnMotivo.getWidth());
                            setGraphic(text);
                        } else {
                            setGraphic(null);
                        }
                    }
                };
                return cell;
            }
        });
        // getTotalizadores must be non-null for every row; MaskField.monetaryField formats its
        // total for display.
        this.columnValor.setCellValueFactory(cellData -> new SimpleStringProperty(MaskField.monetaryField(cellData.getValue().getTotalizadores().getValorTotalNFe())));
        tableNotas.setItems(FXCollections.observableArrayList(filterElements));
    }

    /**
     * Labels the row by the model code of the note's operation nature: the NFE_55 code gives "NF-e
     * (Modelo 55)", the NFCE_65 code gives "NFC-e (Modelo 65)", and anything else gives "DOC". The
     * nature and its model must be non-null, since both are dereferenced before comparing.
     */
    private String getTipoDoc(NFCe value) {
        if (ToolMethods.isEquals(value.getNaturezaOperacao().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            return "NF-e (Modelo 55)";
        } else if (ToolMethods.isEquals(value.getNaturezaOperacao().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            return "NFC-e (Modelo 65)";
        }
        return "DOC";
    }

    private void filterElementsTable() {
        // removeAll with the list itself empties it in place and keeps the same list object. The
        // getNotasPesquisa results for the current text, company and NFCe cash register are then
        // added, and the table is rebuilt.
        filterElements.removeAll(filterElements);
        ServiceNFCe service = Main.getBean(ServiceNFCe.class);
        filterElements.addAll(service.getNotasPesquisa(tfCampoBusca.getText(), StaticObjects.getEmpresa(), StaticObjects.getNFCeCaixa()));
        setNotasTable();
    }

    /**
     * The target screen receives the note under the key "NFCe".
     */
    private void vaiTelaResumoVenda(NFCe selected) {
        /*
            Vai para a tela de resumo da NFCe     
         */
        HashMap data = new HashMap();
        data.put("NFCe", selected);
        Main.get().mudaTela(Controllers.RESUMO_NFCe, data);
    }

    /**
     * These minimum widths work with the constrained resize policy set in initializeController:
     * the columns share the table width, but none shrinks below its value here.
     */
    private void configureTable() {
        columnCliente.setMinWidth(330);
        columnDataEmissao.setMinWidth(60);
        columnTipoDoc.setMinWidth(60);
        columnNumero.setMinWidth(160);
        columnValor.setMinWidth(40);
        columnMotivo.setMinWidth(170);
        columnValor.setStyle("-fx-alignment: BOTTOM_RIGHT;");
    }

    /**
     * Writes today's date as dd/MM/yyyy into the search field and searches. Example: day 5 and
     * month 3 become "05/03/" followed by the year.
     */
    private void setDataAtualPesquisa() {
        Integer day = ToolDate.dayFromDate(new Date());
        Integer month = ToolDate.monthFromDate(new Date());
        Integer year = ToolDate.yearFromDate(new Date());
        StringBuilder sb = new StringBuilder();
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day.toString());
        sb.append("/");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month.toString());
        sb.append("/");
        sb.append(year.toString());
        tfCampoBusca.setText(sb.toString());
        // setText fires the listener only when the text changes, so this call makes sure the
        // search also runs when the field already holds today's date, as after a cancellation or a
        // query. When the text did change, the search runs twice.
        filterElementsTable();
    }

    /**
     * If any payment has a CDC record with status 0 or 1, warns the operator and runs a SiTef
     * management transaction with modalidade 110. The map h is shared with the splashes, and this
     * method reads "1viaTEF", "2viaTEF", "jCliSiTef" and "impresso" back from it after each modal
     * splash returns.
     */
    private void cancelarPagamentosCDC(NFCe nfce) {
        Boolean cancela = false;
        for (NFCePagamento n : nfce.getPagamentos()) {
            if (n.getNfcePagamentoCDC() != null && (n.getNfcePagamentoCDC().getStatus().equals((short) 0)
                    || n.getNfcePagamentoCDC().getStatus().equals((short) 1))) {
                cancela = true;
            }
        }
        if (cancela) {
            Alerts.showAlertInfo("Existia pagamentos de cartão de crédito/débito para esta NFCe. Será necessário o processo de cancelamento destes pagamentos junto a operadora!");
            HashMap h = new HashMap();
            h.put("modalidade", 110);
            SplashTEFTransacaoGerencial s = new SplashTEFTransacaoGerencial(h);
            s.showAndWait();
            String via1 = (String) h.get("1viaTEF");
            String via2 = (String) h.get("2viaTEF");
            JCliSiTefI j = (JCliSiTefI) h.get("jCliSiTef");
            // The receipt splash runs when at least one via is non-empty. The transaction is
            // finished with finalizarTransacaoSiTef(1, j) only when "impresso" is Boolean true,
            // and its return code is just printed to standard output.
            if ((via1 != null && !via1.isEmpty()) || (via2 != null && !via2.isEmpty())) {
                SplashImpressaoComprovanteTransacaoGerencial imp = new SplashImpressaoComprovanteTransacaoGerencial(h);
                imp.showAndWait();
            }
            if (h.get("impresso") != null && (Boolean) h.get("impresso")) {
                int retorno = new UtilSitefTransacaoGerencial().finalizarTransacaoSiTef(1, j);
                System.out.println("retorno: " + retorno);
            }
        }
    }

    private void vaiTelaVenda() {
        /*
            Volta para a tela de venda    
         */
        Main.get().mudaTela(Controllers.VENDA);
    }

    /**
     * Lets the operator choose laser or thermal printing, then sends the note's qualifying
     * payments to PrintDuplicataDuasVias with 1 for the laser button and 0 for the thermal one.
     * The selection is checked only after a choice is made. Cancelar or closing the dialog prints
     * nothing, and a note with no qualifying payment shows an error instead.
     */
    private void showAlertOpcaoImpressaoDuplicata() {
        Alert dialogoExe = new Alert(Alert.AlertType.CONFIRMATION);
        // ButtonData.OK_DONE makes the laser button the dialog's default button.
        ButtonType btnCompleto = new ButtonType("Impressora Laser", ButtonBar.ButtonData.OK_DONE);
        ButtonType btnSimplificado = new ButtonType("Impressora Termica");
        ButtonType btnCancelar = new ButtonType("Cancelar");
        dialogoExe.setTitle("Imprimir Duplicata");
        dialogoExe.setHeaderText("Como deseja imprimir a duplicata");
        dialogoExe.getButtonTypes().setAll(btnCompleto, btnSimplificado, btnCancelar);
        dialogoExe.showAndWait().ifPresent(b -> {
            if (b == btnCompleto) {
                NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
                if (selected == null) {
                    Alerts.showAlertError("Erro", "Selecione uma NFCe para continuar!");
                    return;
                }
                try {
                    //Vai imprimir as duas vias da duplicata

                    List<NFCePagamento> pagamentos = printDuplicataDuasVias(selected);
                    if (pagamentos != null && !pagamentos.isEmpty()) {
                        new PrintDuplicataDuasVias().printDuplicataDuasVias(pagamentos, Short.valueOf("1"));
                    } else {
                        Alerts.showAlertError("O pagamento da nota selecionada não é do tipo duplicata!");
                        dialogoExe.close();
                    }

                } catch (ExceptionJasperReports | ExceptionPrint e) {
                    Logger.getLogger(FechamentoCaixaController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError(e.getMessage());
                }
            } else if (b == btnSimplificado) {
                NFCe selected = tableNotas.getSelectionModel().getSelectedItem();
                if (selected == null) {
                    Alerts.showAlertError("Erro", "Selecione uma NFCe para continuar!");
                    return;
                }
                try {
                    //Vai imprimir as duas vias da duplicata

                    List<NFCePagamento> pagamentos = printDuplicataDuasVias(selected);
                    if (pagamentos != null && !pagamentos.isEmpty()) {
                        new PrintDuplicataDuasVias().printDuplicataDuasVias(pagamentos, Short.valueOf("0"));
                    } else {
                        Alerts.showAlertError("O pagamento da nota selecionada não é do tipo duplicata!");
                        dialogoExe.close();
                    }
                } catch (ExceptionJasperReports | ExceptionPrint e) {
                    Logger.getLogger(FechamentoCaixaController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError(e.getMessage());
                }
            } else {
                dialogoExe.close();
            }
        });
    }

    /**
     * Prints nothing itself. It collects, in payment order, the payments whose type code equals
     * CREDITO_LOJA and whose status is 1, and returns an empty list when there are none or the
     * payment list is null. Each payment's type must be non-null for the comparison.
     */
    private List<NFCePagamento> printDuplicataDuasVias(NFCe nfce) {
        List<NFCePagamento> listPagamentos = new ArrayList<>();
        if (nfce.getPagamentos() != null && !nfce.getPagamentos().isEmpty()) {
            for (NFCePagamento p : nfce.getPagamentos()) {
                if (p.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CREDITO_LOJA.getCodigo())
                        && p.getStatus().equals((short) 1)) {
                    listPagamentos.add(p);
                }
            }
        }
        return listPagamentos;
    }

    /**
     * Fills in a missing note XML and a missing authorization XML from SEFAZ for an authorized
     * note, saving after each fetch with both the ERP sync status and manual sync set to 0. Each
     * save result replaces nfce, so later steps work on the saved instance. The table is not
     * refreshed afterwards.
     */
    private void atualizarXML() {
        try {
            NFCe nfce = tableNotas.getSelectionModel().getSelectedItem();
            if (nfce == null) {
                Alerts.showAlertInfo("Informação", "Selecione uma NFCe para continuar!", "");
                return;
            }
            if (!EnumConstNFeStatus.isStatusAutorizada(nfce.getStatus())) {
                Alerts.showAlertInfo("Informação", "Nota Fiscal não autorizada/pendende para envio.", "");
                return;
            }
            if (nfce.getXml() == null) {
                // A note with no XML that is already in a lot goes straight to the fetch. One with
                // no lot first gets a new lot carrying its environment and version, linked both
                // ways, and is saved.
                if (nfce.getLoteNotas() == null) {
                    //Cria o lote caso a nota ainda nao possua um
                    NFCeLoteNotas lote = new NFCeLoteNotas();
                    lote.setTipoAmbiente(nfce.getTipoAmbiente().shortValue());
                    lote.setVersaoNFe(nfce.getVersaoNfe());
                    lote.getNotas().add(nfce);
                    nfce.setLoteNotas(lote);
                    nfce = UtilNFCe.save(nfce);
                }
                //Vai buscar o XML da SEFAZ
                UtilEnviaNFCeWebService.recuperarXmlNFCe(nfce);
                nfce.setStatusSincERP((short) 0);
                nfce.setSincronizacaoManual((short) 0);
                nfce = UtilNFCe.save(nfce);
            }
            // This is checked on the instance from the previous save; for example, a note with XML
            // present but no authorization XML runs only this block.
            if (nfce.getXmlAutorizacao() == null) {
                //Vai buscar o XML autorizado da SEFAZ
                UtilEnviaNFCeWebService.recuperarXmlNFCeAutorizacao(nfce);
                nfce.setStatusSincERP((short) 0);
                nfce.setSincronizacaoManual((short) 0);
                nfce = UtilNFCe.save(nfce);
            }
            Alerts.showAlertInfo("Informação", "XML atualizado com sucesso!", "");
        } catch (Exception ex) {
            Logger.getLogger(PesquisaNFCeController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    /**
     * Queries SEFAZ for the selected note through HelperNFCeSefaz.consultarAndAtualizar. It then
     * shows the status and motive read from the same object passed to the helper, refreshes the
     * table and reloads today's search. Any exception is printed and shown to the operator.
     */
    private void consultarNFCe() {
        try {
            NFCe nfce = tableNotas.getSelectionModel().getSelectedItem();
            if (nfce == null) {
                Alerts.showAlertInfo("Informação", "Selecione uma NFCe para continuar!", "");
                return;
            }
            HelperNFCeSefaz helper = new HelperNFCeSefaz();
            helper.consultarAndAtualizar(nfce);
            Alerts.showAlertInfo("Status: " + nfce.getStatus() + "-" + nfce.getMotivo());
            tableNotas.refresh();
            setDataAtualPesquisa();
        } catch (Exception ex) {
            ex.printStackTrace();
            Alerts.showAlertInfo("Erro ao consultar a NFCe.\n" + ex.getMessage());
        }

    }
}
