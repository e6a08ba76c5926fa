/*
 * Collects the current cashier's NFC-e notes that have sending problems, filters them, and passes
 * a batch of limited size to HelperNFCeSefaz for resending. Callers get one shared object through
 * getInstance and call startSinc on it. startSinc is synchronized, so two resend runs on that
 * object never overlap. The filter reads shared state from StaticObjects: the cashier, the note
 * currently open and the per-run limit from the options.
 */
package com.fenrevio.touchnfce.sinc.inconsistencia;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.helpers.nfcesefaz.HelperNFCeSefaz;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.sinc.send.SincEnvListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SincIncFactory {

    private Date dateIn;
    private Date dateEnd;
    private long duration = 0;
    private static SincIncFactory instance;
    private long totalReg = 0;
    private SincEnvListener listener = null;
    private boolean isSincronizando = false;

    private SincIncFactory() {
    }

    /**
     * The object is created on the first call and the same one is returned afterwards.
     */
    public static SincIncFactory getInstance() {
        if (instance == null) {
            instance = new SincIncFactory();
        }
        return instance;
    }

    /**
     * The params argument is not read. The boolean from findAndSendNFCe is dropped, so this
     * returns true whenever no exception escapes.
     */
    public synchronized boolean startSinc(SincParamsInc params) throws Exception {
        findAndSendNFCe();
        return true;
    }

    public SincEnvListener getListener() {
        return listener;
    }

    public void setListener(SincEnvListener listener) {
        this.listener = listener;
    }

    private boolean findAndSendNFCe() throws Exception {
        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        // The candidate notes are those the service reports as having send problems for the
        // cashier held in StaticObjects.
        List<NFCe> lista = serviceNFCe.getNotasProblemaEnvio(StaticObjects.getNFCeCaixa());
        List<NFCe> nfces = new ArrayList<NFCe>();
        int cont = 0;
        for(NFCe nfce : lista) {
            // Because && binds tighter than ||, a note is skipped in either of two cases: it
            // equals the open note, or its enviado value is 0.
            if((StaticObjects.getNfceAberta() != null) && (ToolMethods.isEquals(StaticObjects.getNfceAberta(), nfce))
                    || ToolMethods.isEquals(nfce.getEnviado(),(short)0)){
                continue;
            } else if(ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())){
                Date dataEmissao = ToolDate.dataSemHora(nfce.getDataEmissao());
                Date dataAtual = ToolDate.dataSemHora(new Date());
                if(!ToolMethods.isEquals(dataEmissao, dataAtual)){
                    continue;
                }
            }
            // Notes with an inutilizacao or a cancelamento are never queued. A null limit queues
            // nothing. The limit is checked before the counter is incremented, so a limit of 2
            // admits counts 0 and 1, which is two notes.
            if((nfce.getInutilizacaoNFe() == null) &&
                    (nfce.getNfCeCancelamento() == null) &&
                    ((StaticObjects.getOpcoes().getNrNFCeEnvSincInc() != null) &&
                            (StaticObjects.getOpcoes().getNrNFCeEnvSincInc() > cont))) {
                nfces.add(nfce);
                cont++;
            }
        }
        // The helper's boolean becomes the result. The list may be empty when no note passes the
        // filters.
        return new HelperNFCeSefaz().enviarNotasComProblema(nfces);
    }
}
