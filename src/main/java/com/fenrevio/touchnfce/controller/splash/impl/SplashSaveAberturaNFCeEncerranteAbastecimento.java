/*
 * Opens a cash register session on a background task. It takes the current session from
 * StaticObjects or creates a new one, records a positive opening cash supply as an entry movement,
 * and persists the session through ServiceNFCeControleCaixa. Only after a successful save does it
 * publish the session to StaticObjects. For company type code 6 with a master fuel controller, it
 * then writes the opening pump totalizer records. Synchronization and the opening receipt come
 * next; errors in those two steps are logged or alerted and do not fail the task.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.caixa.AberturaCaixaController;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.model.NFCeMovimentoCaixa;
import com.fenrevio.touchnfce.modeltemp.AberturaCaixa;
import com.fenrevio.touchnfce.print.impl.PrintAberturaCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.utils.UtilNFCeControleCaixa;
import com.fenrevio.touchnfce.utils.UtilNFCeSerial;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashSaveAberturaNFCeEncerranteAbastecimento extends SplashMain<NFCeControleCaixa> implements Initializable {

    private short status;
    private Date dataAbertura;
    /**
     * Opening cash supply. It must be non-null, because call() unboxes it in a comparison.
     */
    private Double valorSuprimento;

    public SplashSaveAberturaNFCeEncerranteAbastecimento(
            short status, Date dataAbertura, Double valorSuprimento) {
        this.status = status;
        this.dataAbertura = dataAbertura;
        this.valorSuprimento = valorSuprimento;
    }

    @Override
    protected void successTask() {
        Alerts.showAlertInfo("Informa\u00e7\u00e3o", "Caixa Aberto com Sucesso", "");
        Main.get().mudaTela(Controllers.MENU_PRINCIPAL);
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        // call() rewraps every failure with the cause's own message, so the text shown here is the
        // underlying error's message.
        Alerts.showAlertError("Erro ao salvar abertura de caixa:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected NFCeControleCaixa call() throws Exception {
        try {
            NFCeControleCaixa abertCaixa = StaticObjects.getControleCaixa();
            NFCeMovimentoCaixa movCaixa = null;
            if (abertCaixa == null) {
                abertCaixa = UtilNFCeControleCaixa.getNewNFCeControleCaixa();
            }
            // Snapshot of the values criaMovimentacao changes, so a failed save can restore them.
            // For example, entries 100 and system 100 with a supply of 50 become 150 and 150; a
            // failure puts back 100 and 100, so a retry does not count the supply twice.
            Double totalEntradasAnterior = abertCaixa.getValorTotalEntradasMov();
            Double totalSistemaAnterior = abertCaixa.getValorTotalSistema();
            NFCeMovimentoCaixa movAberturaAnterior = abertCaixa.getNFCeMovCaixaAbertura();
            // A zero or negative supply creates no movement and leaves the totals untouched.
            if (valorSuprimento > 0) {
                //MOVIMENTAÇÕES DE CAIXA:
                abertCaixa.setNFCeMovCaixaAbertura(criaMovimentacao(
                        EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue(), abertCaixa));
            }

            ServiceNFCeControleCaixa serviceContCaixa = Main.getBean(ServiceNFCeControleCaixa.class);
            try {
                serviceContCaixa.saveAndMovAbert(abertCaixa);
            } catch (Throwable ex) {
                // Rolls back the in-memory changes before the error reaches the outer handler.
                abertCaixa.setValorTotalEntradasMov(totalEntradasAnterior);
                abertCaixa.setValorTotalSistema(totalSistemaAnterior);
                abertCaixa.setNFCeMovCaixaAbertura(movAberturaAnterior);
                throw ex;
            }
            // The shared session is replaced only after the save succeeds, so other screens never
            // see an unsaved opening.
            StaticObjects.setControleCaixa(abertCaixa);
            // Totalizer records are created only for company type code 6 when this terminal is the
            // fuel controller master. imprimeComprovante checks the same condition before listing
            // them on the receipt.
            if (ToolMethods.isEquals(Short.valueOf(StaticObjects.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo().shortValue()), Short.valueOf((short) 6))
                    && (UtilCentralAbastecimento.get().isControlMaster())) {
                super.updateStatus("Gerando Encerrantes Bico Bomba Combust\u00edvel");
                UtilCentralAbastecimento.get().createAndSaveEncerranteAbastecimento(abertCaixa, EnumConstAbertoFechado.ABERTO.value);
            }
            // Both calls handle their own errors, so from here on the opening stands even if sync
            // or printing fails.
            sinronizaAberturaCaixa(abertCaixa);
            imprimeComprovante(abertCaixa);
        } catch (Throwable ex) {
            // Any failure before this point is logged and rethrown with the same message, which
            // fails the task and triggers errorTask.
            TLogger.get(getClass()).error(ex);
            throw new Exception(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Builds the printable opening summary from the saved session: date, company, register
     * description, user, and the supply value when a supply movement exists. Report or printer
     * errors are logged and shown to the user instead of propagating, so they never fail the
     * opening.
     */
    public void imprimeComprovante(NFCeControleCaixa abertCaixa) {
        try {
            AberturaCaixa abert = new AberturaCaixa();
            abert.setDataAbertura(abertCaixa.getDataAbertura());
            abert.setEmpresa(abertCaixa.getNFCeCaixa().getEmpresa());
            abert.setUsuario(abertCaixa.getUsuario());
            abert.setCaixa(abertCaixa.getNFCeCaixa().getDescricao());
            if (abertCaixa.getNFCeMovCaixaAbertura() != null) {
                abert.setSuprimento(abertCaixa.getNFCeMovCaixaAbertura().getValor());
            }
            if (ToolMethods.isEquals(Short.valueOf(StaticObjects.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo().shortValue()), Short.valueOf((short) 6))
                    && (UtilCentralAbastecimento.get().isControlMaster())) {
                abert.setEncerrantes(getEncerrantesAberturaCaixa(abertCaixa));
            }

            new PrintAberturaCaixa().printResumoCompleto(abert);
        } catch (ExceptionJasperReports | ExceptionPrint e) {
            Logger.getLogger(AberturaCaixaController.class.getName()).log(Level.SEVERE, null, e);
            Alerts.showAlertError(e.getMessage());
        }
    }

    /**
     * Reads back the OPEN totalizer records for this session and maps each to its nozzle
     * description and quantity. A null or empty result yields an empty list.
     */
    private List<AberturaCaixa.AberturaCaixaEncerrantes> getEncerrantesAberturaCaixa(NFCeControleCaixa abertCaixa) {
        List<AberturaCaixa.AberturaCaixaEncerrantes> aux = new ArrayList<>();
        List<NFCeEncerranteAbastecimento> encerrantes = UtilCentralAbastecimento.get().getEncerranteAbastecimentoByControleCaixa(abertCaixa, EnumConstAbertoFechado.ABERTO.value);
        if (encerrantes != null && !encerrantes.isEmpty()) {
            for (NFCeEncerranteAbastecimento e : encerrantes) {
                aux.add(new AberturaCaixa.AberturaCaixaEncerrantes(e.getBico().getDescricao(), e.getQuantidade()));
            }
        }
        return aux;
    }

    /**
     * Builds one movement for valorSuprimento and updates the session totals in place. An entry
     * type adds the value to entries and to the system total; any other type adds it to exits and
     * subtracts it from the system total. The movement gets a serial from the current register and
     * points back to the session.
     */
    private NFCeMovimentoCaixa criaMovimentacao(Integer tipoMovimentacao, NFCeControleCaixa abertCaixa) {

        NFCeMovimentoCaixa entradaMov = new NFCeMovimentoCaixa();
        entradaMov.setDataMovimento(new Date());
        entradaMov.setValor(valorSuprimento);
        entradaMov.setTipoMovimento(tipoMovimentacao);
        entradaMov.setObservacao("Saldo Inicial de Caixa");
        entradaMov.setSerialForSinc(UtilNFCeSerial.getSerial(StaticObjects.getNFCeCaixa()));

        if (tipoMovimentacao.equals(EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue())) {
            abertCaixa.setValorTotalEntradasMov(valorSuprimento + abertCaixa.getValorTotalEntradasMov());
            abertCaixa.setValorTotalSistema(valorSuprimento + abertCaixa.getValorTotalSistema());
        } else {
            abertCaixa.setValorTotalSaidasMov(valorSuprimento + abertCaixa.getValorTotalSaidasMov());
            abertCaixa.setValorTotalSistema(abertCaixa.getValorTotalSistema() - valorSuprimento);
        }
        entradaMov.setControleCaixa(abertCaixa);
        return entradaMov;
    }

    private void sinronizaAberturaCaixa(NFCeControleCaixa abertCaixa) {

        // Sends the session to sync only when the pre-sale lock option is affirmative. Every
        // exception is logged and swallowed, so the opening is not undone.
        if (ToolMethods.isAffirmative(StaticObjects.getOpcoes().getBloqueioPreVenda())) {
            try {
                SincEnvFactory.getInstance().startSincNFCeControleCaixa(abertCaixa);
            } catch (ExceptionReflection ex) {
                TLogger.get(getClass()).error(ex);
            } catch (ExceptionWebService | ExceptionDecodeHexString64 e) {
                TLogger.get(getClass()).error(e);
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
            }
        }
    }
}
