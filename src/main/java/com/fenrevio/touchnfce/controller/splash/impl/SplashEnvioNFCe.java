/*
 * Emits the open note held in StaticObjects. It builds a batch, marks the note as sent and numbers
 * its active items, then sets observations and the sync flag and saves it. It then transmits the
 * note in normal or contingency mode. A model-65 note that normal sending leaves neither final nor
 * rejected is reissued in contingency. After that it updates cancellation/denial data, confirms
 * CDC card payments through SiTef, and for authorized notes with boleto or receivable items syncs
 * and prints the boleto. UtilCronoanalise times each step. Success runs post-send handling, clears
 * the open note and returns to the sales screen. Failure alerts, reloads the open note and also
 * returns there.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.helpers.nfcesefaz.HelperNFCeSefazBase;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.print.impl.PrintBoleto;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCePagamentoCDC;
import com.fenrevio.touchnfce.sinc.receive.SincOthers;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;
import com.fenrevio.touchnfce.tasks.utils.UtilEnviaNFCeWebService;
import com.fenrevio.touchnfce.utils.UtilCronoanalise;
import com.fenrevio.touchnfce.utils.UtilNFCe;
import com.fenrevio.touchnfce.utils.UtilNFCeCalculos;
import com.fenrevio.touchnfce.utils.sitef.UtilSitefPagamento;
import com.fenrevio.touchvomodel.vo.geracaoboleto.DTOResultProcessGerBol;

import java.io.File;
import java.rmi.RemoteException;

import javafx.application.Platform;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashEnvioNFCe extends SplashMain<NFCeLoteNotas> implements Initializable {

    /**
     * Used only by sincronizaNFCe and setTipoSincronizacaoManualNFCe, which reload and re-save the
     * note by its identifier.
     */
    ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);

    public SplashEnvioNFCe() {
    }

    @Override
    protected void successTask() {
        updateStatus("Imprimindo...");
        UtilCronoanalise.addTask("Imprimindo NFCE");
        // posEnvio reads the open note before clearNFCe discards it, so these two lines must keep
        // this order. After a contingency fallback, the open note is the new contingency note set
        // in mudarEnviarContigencia.
        UtilEnviaNFCeWebService.posEnvio(StaticObjects.getNfceAberta());
        StaticObjects.clearNFCe();
        Main.get().getHeaderController().setTextHeader("");
        UtilCronoanalise.endAndPrintAll();
        vaiTelaVenda();
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao enviar a NFCe:\n\n" + workerStateEvent.getSource().getException().getMessage());
        // The note is reloaded from StaticObjects before going back to sales, so the screen works
        // on it again instead of the state left by the failed attempt.
        StaticObjects.reloadNFCeAberta();
        vaiTelaVenda();
    }

    @Override
    protected NFCeLoteNotas call() throws Exception {
        try {

            UtilCronoanalise.start();
            UtilCronoanalise.addTask("Criando Lote de notas fiscais");
            // The emission type is taken from the NFC-e emission period when one is set, otherwise
            // from the NF-e period; it decides between normal and contingency sending below.
            TipoEmissaoNFe tipoEmissao = getTipoEmissaoNFe();

            NFCe nf = UtilEnviaNFCeWebService.criaLoteNotas(StaticObjects.getNfceAberta());
            nf.setEnviado((short) 1);
            UtilNFCe.ajustaDataEmissao(nf);
            // Runs before observations are defined and resets the manual-sync flag to 0 for notes
            // created from a Pedido. tratativasNFCeByPedidoPos may later set it to 1, just before
            // the save.
            tratativasNFCeByPedido(nf);
            setNumeroNFCeItemSomenteItemAtivo(nf);

            UtilCronoanalise.addTask("Definindo observacoes");
            UtilNFCeCalculos.definirObservacoes(nf);

            UtilCronoanalise.addTask("Salva NFCe");
            tratativasNFCeByPedidoPos(nf);
            nf = UtilNFCe.save(nf);

            // Any emission type other than NORMAL goes straight to contingency with a single
            // execute call, without the retry loop of enviarNormal.
            if (!tipoEmissao.getCodigo().equals(EnumConstNFeTipoEmissao.NORMAL.getValue())) {
                nf = this.enviarContigencia(nf);
            } else {
                nf = this.enviarNormal(nf);

                // The fallback requires all three conditions. For example, an NF-e 55 that is
                // still pending after every retry keeps its status and is not switched to
                // contingency.
                if ((!EnumConstNFeStatus.isStatusFinal(nf.getStatus()))
                        && (!EnumConstNFeStatus.isRejeitada(nf.getStatus()))
                        && (ToolMethods.isEquals(
                                nf.getModeloDocFiscal().getCodigo(),
                                EnumConstantsModeloDocFiscal.NFCE_65.getCodigo()
                        ))) {
                    updateStatus("Não foi possível enviar, mudando para contigência...");
                    nf = this.mudarEnviarContigencia(nf, StaticObjects.getUsuario());
                }
            }

            new HelperNFCeSefazBase().atualizaDadosCancDenegInutNota(nf);

            if (ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                updateStatus("NFe processada.");
            } else {
                updateStatus("NFCe processada.");
            }
            
            UtilCronoanalise.addTask("Confirma pagamentos CDC");
            nf = this.confirmarPagamentosCDC(nf);

            UtilCronoanalise.addTask("Sincroniza/gera boletos");
            nf = this.sincronizaNFByGerarBoleto(nf);
            // Returns the batch of whichever note finished the flow, which is the new contingency
            // note after a fallback.
            return nf.getLoteNotas();
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
    }

    /**
     * Items with status 1 get consecutive numbers in list order and all others get 0. For example,
     * statuses 1, 0, 1 become numbers 1, 0, 2.
     */
    private void setNumeroNFCeItemSomenteItemAtivo(NFCe nf) {
        int numeroItem = 1;
        for (NFCeItem item : nf.getItens()) {
            if(ToolMethods.isEquals(item.getStatus(), Short.valueOf((short) 1))){
                item.setNumeroItem(numeroItem);
                numeroItem++;
            }else{
                item.setNumeroItem(0);
            }
        }
    }

    /**
     * Builds a new contingency note from the failed one for the given user and makes it the open
     * note, keeping the instance setNfceAberta returns. It then creates its batch and saves it
     * before sending it once.
     */
    private NFCe mudarEnviarContigencia(NFCe nf, Usuario usuario) throws Exception {
        NFCe nova = UtilNFCe.getNewNFCeContigencia(nf, usuario);
        nova = StaticObjects.setNfceAberta(nova);
        nova = UtilEnviaNFCeWebService.criaLoteNotas(nova);
        nova = UtilNFCe.save(nova);
        return this.enviarContigencia(nova);
    }

    /**
     * Retries the send while attempts remain and the status is neither final nor rejected. Missing
     * or non-positive options default to 3 attempts and 20 seconds. With those defaults, attempt 1
     * sends at once, and attempts 2 and 3 each wait 20000 ms first. The loop ends once the counter
     * reaches 4, or as soon as a final or rejected status arrives.
     */
    private NFCe enviarNormal(NFCe nf) throws InterruptedException {
        Short tentativas = (short) 1;
        Short nrTentativas = StaticObjects.getOpcoes().getTentativasEnvio();
        Short timeoutSeg = StaticObjects.getOpcoes().getTimeoutErroEnvio();
        if ((nrTentativas == null) || (nrTentativas < 1)) {
            nrTentativas = (short) 3;
        }
        if ((timeoutSeg == null) || (timeoutSeg < 1)) {
            timeoutSeg = (short) 20;
        }
        do {
            if (tentativas > 1) {
                Thread.sleep(timeoutSeg * 1000);
                updateStatus("Houve um problema ao comunicar, tentando novamente " + tentativas + "/" + nrTentativas);
            } else if (ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                updateStatus("Enviando NFe.");
            } else {
                updateStatus("Enviando NFCe.");
            }
            try {
                nf = UtilEnviaNFCeWebService.execute(nf);
            } catch (Throwable ex) {
                updateStatus("Houve um erro ao enviar a NFCe. \nSerão realizadas novas tentativas:\n " + ex.getMessage());
                ex.printStackTrace();
                // Only RemoteException counts as a failed attempt worth retrying. Any other
                // Throwable is wrapped in RuntimeException and aborts call(), which leads to
                // errorTask.
                if ((ex instanceof RemoteException)) {
                    tentativas = (short) (tentativas + 1);
                    // In a do-while, continue jumps to the loop condition, so the incremented
                    // counter is still checked against nrTentativas and the status from the last
                    // successful response.
                    continue;
                } else {
                    throw new RuntimeException(ex);
                }
            }
            tentativas = (short) (tentativas + 1);
        } while ((tentativas.shortValue() <= nrTentativas.shortValue())
                && (!EnumConstNFeStatus.isStatusFinal(nf.getStatus()))
                && (!EnumConstNFeStatus.isRejeitada(nf.getStatus())));

        return nf;
    }

    private NFCe enviarContigencia(NFCe nfCe) throws Exception {
        return UtilEnviaNFCeWebService.execute(nfCe);
    }

    /**
     * Each payment carrying a CDC record is finalized in SiTef with 1, the payment's sync serial,
     * and the emission date passed twice. A return of 0 sets the CDC status to 1 and replaces the
     * payment's reference with the merged instance. Any other return leaves the record unchanged
     * without a message.
     */
    private NFCe confirmarPagamentosCDC(NFCe nfce) {

        ServiceNFCePagamentoCDC service = Main.getBean(ServiceNFCePagamentoCDC.class);

        for (NFCePagamento n : nfce.getPagamentos()) {

            if (n.getNfcePagamentoCDC() != null) {

                updateStatus("Confirmando pagamentos CDC.");
                int retorno = new UtilSitefPagamento().finalizarTransacaoSiTef(1, n.getSerialForSinc(), nfce.getDataEmissao(), nfce.getDataEmissao());

                if (retorno == 0) {                    
                    n.getNfcePagamentoCDC().setStatus((short) 1);
                    n.setNfcePagamentoCDC(service.merge(n.getNfcePagamentoCDC()));
                } 
            }
        }

        return nfce;
    }

    private void vaiTelaVenda() {

        Main.get().mudaTela(Controllers.VENDA);
    }

    /**
     * Boletos are handled only for authorized or contingency notes that have a boleto payment or
     * receivable items. Any exception here is printed and shown in an alert, and the note is still
     * returned. A boleto failure therefore does not fail the emission.
     */
    private NFCe sincronizaNFByGerarBoleto(NFCe nf) {

        if (!EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nf.getStatus())) {
            return nf;
        }
        if (!(UtilNFCe.possuiPagBoleto(nf) || UtilNFCe.possuiItensReceita(nf))) {
            return nf;
        }

        try {

            nf = this.verificaEnvioImediato(nf);
            this.verificaEnviaBoleto(nf);

        } catch (Exception ex) {
            ex.printStackTrace();
            // The alert is posted to the JavaFX application thread with Platform.runLater rather
            // than shown directly from inside call().
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Alerts.showAlertError("Houve erros ao gerar os boletos:\n" + ex.getMessage());
                }
            });
        }
        return nf;
    }

    private NFCe verificaEnvioImediato(NFCe nf) throws Exception {

        // The flag checked here is the one tratativasNFCeByPedidoPos sets to 1 for Pedido notes
        // with a boleto payment or receivable items. Other notes skip the immediate sync.
        if (!ToolMethods.isAffirmative(nf.getSincronizacaoManual())) {
            return nf;
        }
        return this.sincronizaNFCe(nf);
    }

    /**
     * The boleto is looked up by the note's ERP identifier and model code. A null result or an
     * empty file prints nothing. Otherwise the hex string is decoded to bytes, written to a
     * temporary PDF and sent to PrintBoleto.
     */
    private void verificaEnviaBoleto(NFCe nf) throws Exception {
        if (!UtilNFCe.possuiPagBoleto(nf)) {
            return;
        }
        DTOResultProcessGerBol resultTemp = SincOthers.getBoletoCobrancaByNFCe(nf.getIdentificadorERP(), nf.getModeloDocFiscal().getCodigo());
        if ((resultTemp == null) || (!ToolMethods.isStrWithData(resultTemp.getFile()))) {
            return;
        }
        File file = ToolFile.createTempFile("boleto_NFCe", ".pdf");

        ToolFile.writeBytesOnFile(file, ToolHexString.decodeToByte(resultTemp.getFile()));

        new PrintBoleto(file);
    }

    /**
     * Stores the manual-sync flag as 1 on a freshly loaded copy and starts the immediate sync. It
     * then returns the note reloaded by identifier instead of the instance passed in.
     */
    private NFCe sincronizaNFCe(NFCe nf) throws Exception {
        updateStatus("Sincronizando NFCe/NFe junto ao servidor");

        nf = this.setTipoSincronizacaoManualNFCe(nf, (short) 1);

        SincEnvFactory.getInstance().startSincNFCeImediatamente(nf);
        NFCe vo = serviceNFCe.get(nf.getIdentificador());
        return vo;
    }

    private TipoEmissaoNFe getTipoEmissaoNFe() {
        return StaticObjects.getNfceAberta().getPeriodoEmissaoNFCe() != null
                ? StaticObjects.getNfceAberta().getPeriodoEmissaoNFCe().getTipoEmissaoNfe()
                : StaticObjects.getNfceAberta().getPeriodoEmissaoNFe().getTipoEmissaoNfe();
    }

    private void tratativasNFCeByPedido(NFCe nf) {
        if (nf.getPedido() == null) {
            return;
        }

        nf.setSincronizacaoManual((short) 0);
    }

    /**
     * For Pedido notes the flag is reset to 0, then set to 1 if there is a boleto payment or any
     * receivable item. Either condition alone is enough, and both give the same result.
     */
    private void tratativasNFCeByPedidoPos(NFCe nf) {
        if (nf.getPedido() == null) {
            return;
        }

        nf.setSincronizacaoManual((short) 0);

        if (UtilNFCe.possuiPagBoleto(nf)) {
            nf.setSincronizacaoManual((short) 1);
            return;
        }

        if (UtilNFCe.possuiItensReceita(nf)) {
            nf.setSincronizacaoManual((short) 1);
            return;
        }
    }

    /**
     * The flag is set on the persisted copy loaded by identifier, not on the caller's instance,
     * and the saved entity is returned.
     */
    private NFCe setTipoSincronizacaoManualNFCe(NFCe nfce, short tipoSincronizacao) {
        NFCe vo = serviceNFCe.get(nfce.getIdentificador());
        vo.setSincronizacaoManual(tipoSincronizacao);
        return serviceNFCe.save(vo);
    }
}
