/*
 * Prints the fiscal document of one NFCe in a SplashMain background task, after checking that it
 * has XML and a printable status. Model 55 documents go to PrintDanfe with the configured NF-e
 * copy count. Other documents go to PrintDanfce with the NFC-e copy count: under one of three
 * contingency emission types they print twice, with flag 0 and then 1, and otherwise once with a
 * null flag. Any exception is logged and rethrown, so errorTask shows its message.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.splash.SplashMain;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.print.impl.PrintDanfce;
import com.fenrevio.touchnfce.print.impl.PrintDanfe;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.Initializable;

public class SplashImpressaoDanfce extends SplashMain implements Initializable {

    private NFCe currentNfce;

    public SplashImpressaoDanfce(NFCe currentNfce) {
        this.currentNfce = currentNfce;
    }

    @Override
    protected void successTask() {
        Alerts.showAlertInfo("Comprovante impresso com sucesso!");
    }

    @Override
    protected void errorTask(WorkerStateEvent workerStateEvent) {
        Alerts.showAlertError("Erro ao imprimir comprovante:\n\n" + workerStateEvent.getSource().getException().getMessage());
    }

    @Override
    protected Object call() throws Exception {
        try {
            // A note without XML cannot be printed; the message tells the user it was likely
            // cancelled or voided.
            if (currentNfce.getXml() == null) {
                throw new Exception("Nota sem XML. Provavelmente foi cancelada/inutilizada");
            }

            if (!UtilNFCe.isStatusValidoImpressao(currentNfce)) {
                throw new Exception("Status inválido para impressão: " + currentNfce.getStatus() + "/" + currentNfce.getMotivo());
            }

            // The model check comes first, so a model 55 document goes to PrintDanfe even when its
            // emission type is a contingency one.
            if (ToolMethods.isEquals(currentNfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                new PrintDanfe().printDanfce(currentNfce, StaticObjects.getOpcoes().getNrImpressoesNFe());

            } else if (currentNfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe().getCodigo().shortValue() == EnumConstNFeTipoEmissao.CONTIGENCIA_OFFLINE.getValue()
                    || currentNfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe().getCodigo().shortValue() == EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue()
                    || currentNfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe().getCodigo().shortValue() == EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue()) {
                // The two calls differ only in the short flag, and each receives the full copy
                // count.
                new PrintDanfce().printDanfce(currentNfce, (short) 0, StaticObjects.getOpcoes().getNrImpressoesNFCe());
                new PrintDanfce().printDanfce(currentNfce, (short) 1, StaticObjects.getOpcoes().getNrImpressoesNFCe());
            } else {
                // Normal emission passes null as the flag.
                new PrintDanfce().printDanfce(currentNfce, null, StaticObjects.getOpcoes().getNrImpressoesNFCe());
            }
            return null;
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            throw ex;
        }
    }

}
