/*
 * Sends NFCe operations to the tax authority web services and returns the resulting note. Most
 * entry points first refresh the note's status through UtilConsultaStatusNFCe with the global
 * options, then pick a follow-up from that status. Cancellation goes to inutilization when the
 * refreshed status is rejected or not sent, and to a cancellation event otherwise.
 * consultarAndAtualizar applies local cleanup after the query, and batch resubmission is handed to
 * a shared singleton. Callers must keep the returned NFCe, because each step may replace the
 * instance.
 */
package com.fenrevio.touchnfce.helpers.nfcesefaz;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.tasks.utils.UtilConsultaStatusNFCe;

import java.util.List;

public class HelperNFCeSefaz {

    public NFCe enviar(final NFCe nfce) {

        return nfce;
    }

    public NFCe consultar(NFCe nfce) throws Exception {
        nfce = consulta(nfce);
        return nfce;
    }

    /**
     * The status is queried again first, so the choice between inutilization and cancellation
     * follows the authority's current view rather than the locally stored status.
     */
    public NFCe cancelar(NFCe nfce, final String justificativa, final Usuario usuario) throws Exception {
        nfce = consulta(nfce);
        if (EnumConstNFeStatus.isRejeitadaOuNaoEnv(nfce.getStatus())) {
            nfce = new HelperNFCeSefazInu().inutiliza(nfce, justificativa);
        } else {
            nfce = new HelperNFCeSefazCanc().cancela(nfce, justificativa, usuario);
        }
        return nfce;
    }

    /**
     * No status query runs before this call; the cancellation helper still refuses notes whose
     * status is not authorized.
     */
    public NFCe cancelarPorSubstituicao(NFCe nfce, final String justificativa, final Usuario usuario) throws Exception {
        nfce = new HelperNFCeSefazCanc().cancelaPorSubstituicao(nfce, justificativa, usuario);
        return nfce;
    }

    private NFCe consulta(NFCe nfce) throws Exception {
        return UtilConsultaStatusNFCe.execute(StaticObjects.getOpcoes(), nfce);
    }

    /**
     * Only a cancelled or denied result triggers the local cleanup. An inutilized status is
     * returned without it, even though atualizaDadosCancDenegInutNota would accept that status
     * too.
     */
    public NFCe consultarAndAtualizar(NFCe nfce) throws Exception {
        nfce = consulta(nfce);
        if (EnumConstNFeStatus.isStatusCancelada(nfce.getStatus())
                || EnumConstNFeStatus.isStatusDenegada(nfce.getStatus())) {
            new HelperNFCeSefazBase().atualizaDadosCancDenegInutNota(nfce);
        }

        return nfce;
    }

    /**
     * The lock is on this HelperNFCeSefaz instance only, and other code creates new instances. The
     * singleton's own isFinish flag is what also skips a batch while another one is running.
     */
    public synchronized boolean enviarNotasComProblema(final List<NFCe> nfces) throws Exception {
        return HelperNFCeSefazEnvioInconsistencia.getInstance().enviarNotasComProblema(nfces);
    }

}
