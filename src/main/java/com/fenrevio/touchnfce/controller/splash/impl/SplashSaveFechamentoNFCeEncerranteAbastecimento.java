/*
 * Closes the open cash register session on a background task. It stamps the closing time, sets
 * status 1 and saves the session. For company type code 6 it then blocks the pumps, writes the
 * closing pump totalizer records and clears the shared fuel controller. On success it asks how to
 * print the closing summary, clears the shared session and returns to the main menu.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.caixa.FechamentoCaixaController;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.modeltemp.ResumoRecebimento;
import com.fenrevio.touchnfce.print.impl.PrintFechamentoCaixaComp;
import com.fenrevio.touchnfce.print.impl.PrintFechamentoCaixaRes;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

public class SplashSaveFechamentoNFCeEncerranteAbastecimento extends SplashMain<NFCeControleCaixa> implements Initializable {

    private NFCeControleCaixa caixaAberto;

    public SplashSaveFechamentoNFCeEncerranteAbastecimento(NFCeControleCaixa controleCaixa) {
        this.caixaAberto = controleCaixa;
    }

    @Override
    protected void successTask() {
        // Must stay before setControleCaixa(null). Both print options read the session from
        // StaticObjects, and clearing it first would leave them nothing to print.
        showAlertOpcaoImpressao();
        StaticObjects.setControleCaixa(null);
        Alerts.showAlertInfo("Sucesso", "Fechamento do caixa realizado com sucesso", "");
        Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao salvar o Fechamento de caixa:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected NFCeControleCaixa call() throws Exception {
        try {
            ServiceNFCeControleCaixa serviceContCaixa = Main.getBean(ServiceNFCeControleCaixa.class);
            caixaAberto.setDataFechamento(new Date());
            caixaAberto.setStatus((short) 1);
            serviceContCaixa.save(caixaAberto);
            // For company type code 6 the pumps are blocked first and the closing totalizers
            // written after. This branch has no master-controller check of its own, but
            // bloquearBombasAoSair performs one internally.
            if (ToolMethods.isEquals(Short.valueOf(StaticObjects.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo().shortValue()), Short.valueOf((short) 6))) {
                super.updateStatus("Bloqueando bombas");
                bloquearBombasAoSair();
                super.updateStatus("Gerando Encerrantes Bico Bomba Combust\u00edvel");
                UtilCentralAbastecimento.get().createAndSaveEncerranteAbastecimento(caixaAberto, EnumConstAbertoFechado.FECHADO.value);
                StaticObjects.setCentralAbastecimentoController(null);
            }
        } catch (Throwable ex) {
            // Any failure, including the save, is logged and rethrown with its message so the task
            // fails and errorTask shows it. Once the save fails, none of the pump steps run.
            TLogger.get(getClass()).error(ex);
            throw new Exception(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Shows a three-button dialog and blocks until the user answers. The receipt summary is
     * converted from the session's receipts before the dialog opens, and only the full print uses
     * it; the simplified print takes the session alone. Print errors are logged and shown, not
     * rethrown, so the closing flow continues either way.
     */
    private void showAlertOpcaoImpressao() {
        Alert dialogoExe = new Alert(Alert.AlertType.CONFIRMATION);
        ButtonType btnCompleto = new ButtonType("Completo", ButtonBar.ButtonData.OK_DONE);
        ButtonType btnSimplificado = new ButtonType("Simplificado");
        ButtonType btnCancelar = new ButtonType("Cancelar");

        dialogoExe.setTitle("Fechamento do caixa");
        dialogoExe.setHeaderText("Deseja imprimir o resumo do caixa como?");

        dialogoExe.getButtonTypes().setAll(btnCompleto, btnSimplificado, btnCancelar);
        List<ResumoRecebimento> resumo = ResumoRecebimento.convertListControleCaixaRes(caixaAberto.getResumoRecebimentos());

        Optional<ButtonType> result = dialogoExe.showAndWait();

        result.ifPresent((b) -> {
            if (b == btnCompleto) {
                try {
                    new PrintFechamentoCaixaComp().printResumoCompleto(StaticObjects.getControleCaixa(), resumo);
                } catch (ExceptionJasperReports | ExceptionPrint e) {
                    Logger.getLogger(FechamentoCaixaController.class.getName()).log(Level.SEVERE, null, e);
                    Alerts.showAlertError(e.getMessage());
                }
            } else if (b == btnSimplificado) {
                try {
                    new PrintFechamentoCaixaRes().printResumoCompleto(StaticObjects.getControleCaixa());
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
     * Blocks every pump only when this terminal is the fuel controller master and the
     * block-on-exit option is affirmative. Errors are logged and alerted but not rethrown, so pump
     * blocking never fails the closing.
     */
    public void bloquearBombasAoSair() {
        try {
            if (!UtilCentralAbastecimento.get().isControlMaster()) {
                return;
            }
            if (!ToolMethods.isAffirmative(StaticObjects.getOpcoes().getLibBloquearBombasSaiEntrar())) {
                return;
            }
            UtilCentralAbastecimento.get().bloqueiaAllBombaAbastecimento();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            Alerts.showAlertErrorRunLater("Erro ao alterar o preco na automacao: " + ex.getMessage());
        }
    }
}
