/*
 * Fills a status footer with the logged user, the cash register description tagged with a version,
 * the emission periods, the open order or document, and two service-status buttons.
 * initializeController sets the labels once and starts the clock Runnable on its own thread. Every
 * second, that loop writes the date label and points the keyboard shortcut listener at whichever
 * window has focus. When run executes on a thread, it queries NFCe and then NFe status every 150
 * seconds, passing this controller to each task as its TaskResult. onFinish and onError then
 * recolor both buttons on the JavaFX thread.
 */
package com.fenrevio.touchnfce.controller.status;

import com.fincatto.documentofiscal.DFModelo;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico.NFeStatusServicoRet;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.MainEvents;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.BaseController;
import com.fenrevio.touchnfce.listeners.ShortcutListener;
import com.fenrevio.touchnfce.tasks.TaskExecuter;
import com.fenrevio.touchnfce.tasks.TaskResult;
import com.fenrevio.touchnfce.tasks.impl.AppTaskConsultaStatusServico;
import com.fenrevio.touchnfce.utils.Style;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.Window;

public class StatusConexaoController extends BaseController implements TaskResult<NFeStatusServicoRet>, Runnable {

    @FXML
    private AnchorPane body;

    @FXML
    private Label lblData;
    @FXML
    private Label lblUsuario;
    @FXML
    private Label lblCaixa;

    @FXML
    private Label lblPeriodoEmissaoNFCe;
    @FXML
    private Label lblPeriodoEmissaoNFe;
    @FXML
    private Label lblModeloNfce;
    @FXML
    private Label lblTipoEmissaoNFCe;
    @FXML
    private Label lblTipoEmissaoNFe;

    @FXML
    private Button btnStatusNFCe;
    @FXML
    private Button btnStatusNFe;

    /**
     * Written by the clock thread on every tick and read later inside a runLater lambda; being
     * static, it is shared by every instance of this controller.
     */
    private static String stringRealDateTime;

    /**
     * One Style instance serves all instances and supplies every CSS string used for labels and
     * buttons.
     */
    private static final Style style = new Style();

    @Override
    protected void initializeController(ResourceBundle rb) {

        // Appended to the cash register label below, so the version is visible in the footer.
        String versao = "202511-05";

        // Both the user and the cash register must be present; otherwise these two labels keep
        // whatever text the FXML gave them.
        if (StaticObjects.getUsuario() != null && StaticObjects.getNFCeCaixa() != null) {
            lblUsuario.setText(quebraNomeUsuario());
            lblCaixa.setWrapText(true);
            lblCaixa.setText(StaticObjects.getNFCeCaixa().getDescricao());
        }

        // Runs even when the check above failed. With description "Caixa 01" the label reads
        // "Caixa 01|V-202511-05|".
        lblCaixa.setText(lblCaixa.getText() + "|V-" + versao + "|");

        setStyleLabels();

        // atualizaStatusModeloNFCe runs after this and also sets lblModeloNfce, so its text (empty
        // when no document is open) replaces the order text written here.
        atualizaStatusPedido();
        atualizaPeriodoEmissaoNFCe();
        atualizaPeriodoEmissaoNFe();
        atualizaStatusModeloNFCe();

        // The clock loop never returns on its own; only an interrupt during its sleep ends the
        // thread.
        new Thread(clock).start();

    }

    /**
     * Nothing receives focus when this footer opens.
     */
    @Override
    protected void requestFocusOnOpen() {
    }

    /**
     * Coloca os estilos nos respectivos labels.
     */
    private void setStyleLabels() {

        // Styling is deferred to the JavaFX application thread.
        Platform.runLater(() -> {

            lblUsuario.setStyle(style.getStyleLabelFooterMain());
            lblUsuario.setWrapText(true);

            lblCaixa.setStyle(style.getStyleLabelFooterMain());
            lblCaixa.setWrapText(true);

            lblData.setStyle(style.getStyleLabelFooterMain());

            lblPeriodoEmissaoNFCe.setStyle(style.getStyleLabelFooterMain());
            lblPeriodoEmissaoNFCe.setWrapText(true);
            lblTipoEmissaoNFCe.setStyle(style.getStyleLabelFooterMain());

            lblTipoEmissaoNFe.setStyle(style.getStyleLabelFooterMain());
            lblPeriodoEmissaoNFe.setStyle(style.getStyleLabelFooterMain());
            lblPeriodoEmissaoNFe.setWrapText(true);

            lblModeloNfce.setStyle(style.getStyleLabelFooterMain());

        });
    }

    /**
     * The same result goes to both updaters, and each reads only its own status field.
     */
    @Override
    public void onFinish(NFeStatusServicoRet result) {
        setColorAndStatusServiceNFCe(result);
        setColorAndStatusServiceNFe(result);
    }

    /**
     * Coloca a cor no botão e o status, de acordo com o objeto NFeStatusServicoRet
     * retornado pela consulta do status.
     *
     * @param result retorno da consulta; null indica serviço fora do ar
     */
    private void setColorAndStatusServiceNFCe(NFeStatusServicoRet result) {
        // A null result marks the button out of service and leaves its text unchanged. A null NFCe
        // status changes nothing. Code "107" gets the operating style; any other code, such as
        // "108", gets the out-of-service style. Either way the code becomes the button text.
        Platform.runLater(() -> {
            if (ToolMethods.isEquals(result, null)) {
                btnStatusNFCe.setStyle(style.getStyleButtonDisponibilidadeSefazServicoForaAr());
                return;
            }
            if (ToolMethods.isEquals(result.getStatusNFCe(), null)) {
                return;
            }
            if (ToolMethods.isEquals(result.getStatusNFCe(), "107")) {
                btnStatusNFCe.setStyle(style.getStyleButtonDisponibilidadeSefazServicoOperacao());
            } else {
                btnStatusNFCe.setStyle(style.getStyleButtonDisponibilidadeSefazServicoForaAr());
            }
            btnStatusNFCe.setText(result.getStatusNFCe());
        });

    }

    /**
     * Coloca a cor no botão e o status, de acordo com o objeto NFeStatusServicoRet
     * retornado pela consulta do status.
     *
     * @param result retorno da consulta; null indica serviço fora do ar
     */
    private void setColorAndStatusServiceNFe(NFeStatusServicoRet result) {
        // Same rules as the NFCe updater, applied to the NFe status and button.
        Platform.runLater(() -> {
            if (ToolMethods.isEquals(result, null)) {
                btnStatusNFe.setStyle(style.getStyleButtonDisponibilidadeSefazServicoForaAr());
                return;
            }
            if (ToolMethods.isEquals(result.getStatusNFe(), null)) {
                return;
            }
            if (ToolMethods.isEquals(result.getStatusNFe(), "107")) {
                btnStatusNFe.setStyle(style.getStyleButtonDisponibilidadeSefazServicoOperacao());
            } else {
                btnStatusNFe.setStyle(style.getStyleButtonDisponibilidadeSefazServicoForaAr());
            }
            btnStatusNFe.setText(result.getStatusNFe());
        });
    }

    /**
     * Mostra o horário do sistema e a data juntamente.
     */
    private final Runnable clock = new Runnable() {

        @Override
        public void run() {
            try {
                // Each pass rebinds shortcuts, then refreshes the date and sleeps, so both happen
                // at most about once per second.
                while (true) {

                    // Adiciona o evento de atalho do teclado conforme a janela for trocando de foco
                    if (Main.get().getPrimaryStage().isFocused()) {
                        // The controller of the main FXMLLoader gets the shortcuts only if it
                        // implements ShortcutListener.
                        Platform.runLater(() -> {
                            if (Main.get().getFxmlLoader().getController()
                                    instanceof ShortcutListener) {
                                MainEvents.getInstance().setListener((ShortcutListener) Main.get().getFxmlLoader().getController(),
                                        Main.get().getPrimaryStage());
                            }
                        });
                    } else {

                        // Otherwise the showing windows are scanned, and any focused one hands its
                        // user-data FXMLLoader's controller to MainEvents together with that
                        // window.
                        Platform.runLater(() -> {
                            List<Window> openStages = Stage.getWindows().stream()
                                    .filter(Window::isShowing).toList();
                            for (Window openStage : openStages) {
                                if (openStage.isFocused()) {
                                    FXMLLoader loader = (FXMLLoader) openStage.getUserData();
                                    if (loader != null && loader.getController()
                                            instanceof ShortcutListener) {
                                        MainEvents.getInstance()
                                                .setListener((ShortcutListener) loader.getController(), openStage);

                                    }
                                }
                            }
                        });
                    }

                    // Formatted as day/month/year with 24-hour seconds, on the clock thread rather
                    // than the UI thread.
                    stringRealDateTime = ToolDate.dateToStr(new Date(), "dd/MM/yyyy HH:mm:ss");

                    // A JavaFX label may only be changed on the application thread, hence the
                    // runLater.
                    Platform.runLater(() -> {
                        lblData.setText(stringRealDateTime);
                    });

                    Thread.sleep(1000);
                }

            } catch (InterruptedException ex) {
                // Logging the interrupt also ends the clock, because the catch lies outside the
                // loop.
                Logger.getLogger(StatusConexaoController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    };

    /**
     * The result may be null here, which turns both buttons to the out-of-service style.
     */
    @Override
    public void onError(NFeStatusServicoRet result, Exception ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
        setColorAndStatusServiceNFCe(result);
        setColorAndStatusServiceNFe(result);
    }

    @Override
    public void run() {

        // If options are missing when run starts, it returns at once and no polling ever happens.
        if (StaticObjects.getOpcoes() != null) {

            while (true) {

                consultaStatusNFCe();

                consultaStatusNFe();
                try {
                    // An interrupt here is only logged; the loop goes on, so interruption does not
                    // stop polling.
                    Thread.sleep(150000);
                    // Tempo de 150 segundos ou 2 minutos e meio.
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    Logger.getLogger(StatusConexaoController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }

    }

    private void consultaStatusNFCe() {
        try {
            AppTaskConsultaStatusServico taskNFCe = new AppTaskConsultaStatusServico(this,
                    StaticObjects.getOpcoes(),
                    StaticObjects.getEmpresa(),
                    DFModelo.NFCE);
            // get() blocks this loop until the NFCe task finishes, so the NFe query never overlaps
            // it. Failure or interruption marks only the NFCe button out of service.
            TaskExecuter.getInstance().getExecutor().submit(taskNFCe).get();
        } catch (ExecutionException | InterruptedException ex) {
            ex.printStackTrace();
            Logger.getLogger(StatusConexaoController.class.getName()).log(Level.SEVERE, null, ex);
            setColorAndStatusServiceNFCe(null);
        }
    }

    private void consultaStatusNFe() {
        try {
            AppTaskConsultaStatusServico taskNFe = new AppTaskConsultaStatusServico(this,
                    StaticObjects.getOpcoes(),
                    StaticObjects.getEmpresa(),
                    DFModelo.NFE);
            // Blocks until the NFe task finishes; on failure only the NFe button is marked out of
            // service.
            TaskExecuter.getInstance().getExecutor().submit(taskNFe).get();
        } catch (ExecutionException | InterruptedException ex) {
            ex.printStackTrace();
            Logger.getLogger(StatusConexaoController.class.getName()).log(Level.SEVERE, null, ex);
            setColorAndStatusServiceNFe(null);
        }
    }

    /**
     * Requires a user with a person; initializeController checks only the user.
     */
    public String quebraNomeUsuario() {
        // Splits on single spaces, so "Ana Maria Souza" gives "Ana Maria" and "Ana  Souza" gives
        // "Ana " because of the empty middle part.
        String[] partes_nome = StaticObjects.getUsuario().getPessoa().getNome().split(" ");
        String nome_aux;
        if (partes_nome.length > 1) {
            nome_aux = partes_nome[0] + " " + partes_nome[1];
            return nome_aux;
        } else {
            return partes_nome[0];
        }
    }

    public void atualizaStatusModeloNFCe() {

        String status = "";

        // With no open document the label is cleared, which also clears any order text.
        if (StaticObjects.getNfceAberta() == null) {
            lblModeloNfce.setText(status);
            return;
        }

        // The prefix comes from the document model first, then the transfer flag equal to 1, and
        // otherwise defaults to plain NFe.
        if (ToolMethods.isEquals(StaticObjects.getNfceAberta().getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFCE_65.getCodigo())) {
            status = "NFCe: ";
        } else if (ToolMethods.isEquals(StaticObjects.getNfceAberta().getNfeTransferencia(), (short) 1)) {
            status = "NFe Transf.: ";
        } else {
            status = "NFe: ";
        }

        // Number 120 and series 1 give "NFCe: 120/1".
        status = status + StaticObjects.getNfceAberta().getNumero() + "/" + StaticObjects.getNfceAberta().getSerie();
        lblModeloNfce.setText(status);

        // Needs options present whenever a document is open. Environment type 1 adds " (Prod.)";
        // any other value adds " (Hom.)".
        String text = StaticObjects.getOpcoes().getTipoAmbiente() == 1 ? "Prod." : "Hom.";

        lblModeloNfce.setText(lblModeloNfce.getText() + " (" + text + ")");
    }

    /**
     * Atualiza o status do label com o identificador do pedido aberto...
     */
    public void atualizaStatusPedido() {
        // No open order clears the shared lblModeloNfce label.
        if (StaticObjects.getPedidoAberto() == null) {
            lblModeloNfce.setText("");
            return;
        }
        lblModeloNfce.setText("Pedido: " + StaticObjects.getPedidoAberto().getIdentificador());
    }

    @Override
    public void eventKey(KeyEvent evt) {
    }

    @Override
    public void eventAltControl(KeyEvent evt) {
    }

    /**
     * Shows the description of the NFCe emission type, or blank when no period is set.
     */
    public void atualizaPeriodoEmissaoNFCe() {

        if (StaticObjects.getNFCePeriodoEmissao() == null) {
            lblPeriodoEmissaoNFCe.setText("");
            return;
        }

        lblPeriodoEmissaoNFCe.setText(StaticObjects.getNFCePeriodoEmissao().getTipoEmissaoNfe().getDescricao());
    }

    /**
     * Shows the description of the NFe emission type, or blank when no period is set.
     */
    public void atualizaPeriodoEmissaoNFe() {

        if (StaticObjects.getNFePeriodoEmissao() == null) {
            lblPeriodoEmissaoNFe.setText("");
            return;
        }

        lblPeriodoEmissaoNFe.setText(StaticObjects.getNFePeriodoEmissao().getTipoEmissaoNfe().getDescricao());

        // Only for company type code 6 is the central's role appended, for example "/MASTER" when
        // this station is the control master and "/SLAVE" otherwise.
        if (StaticObjects.getOpcoes().getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo() == 6) {
            if (UtilCentralAbastecimento.get().isControlMaster()) {
                lblPeriodoEmissaoNFe.setText(lblPeriodoEmissaoNFe.getText() + "/MASTER");
            } else {
                lblPeriodoEmissaoNFe.setText(lblPeriodoEmissaoNFe.getText() + "/SLAVE");
            }
        }
    }

}
