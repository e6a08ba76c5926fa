/*
 * Resends or cancels, one at a time, a batch of NFCe notes left in an inconsistent state. The list
 * is sorted by emission type code in descending order, then each note's status is queried again
 * and the result decides the action. Notes the authority knows nothing about are inutilized or
 * emitted again, and other non-authorized notes are cancelled or emitted again. One shared
 * instance holds the isFinish flag, so a call made while a batch runs only prints a message.
 * Processed notes are collected so that later notes can link to an already refreshed substitute.
 */
package com.fenrevio.touchnfce.helpers.nfcesefaz;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.tasks.utils.UtilConsultaStatusNFCe;
import com.fenrevio.touchnfce.tasks.utils.UtilRetransmiteNFCeWebService;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class HelperNFCeSefazEnvioInconsistencia {

    /**
     * True while no batch is running. It is reset in a finally block, so a failing batch does not
     * block later calls.
     */
    private boolean isFinish = true;
    private static HelperNFCeSefazEnvioInconsistencia uniqueInstance;

    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls
     * receive the same object.
     */
    public synchronized static HelperNFCeSefazEnvioInconsistencia getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new HelperNFCeSefazEnvioInconsistencia();
        }
        return uniqueInstance;
    }

    /**
     * Returns true both when the batch ran and when it was skipped. Failures are rethrown as a
     * plain Exception that keeps only the original message.
     */
    public boolean enviarNotasComProblema(List<NFCe> nfces) throws Exception {
        try {
            if (isFinish) {
                isFinish = false;
                try {
                    nfces = ordenarListaEmissaoPorPeriodo(nfces);

                    nfces = enviarOuCancelarNFCe(nfces);
                } finally {
                    isFinish = true;
                }
            } else {
                System.out.println("Notas estao sendo enviadas em segundo plano!");
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
        return true;
    }

    //ordena a lista pelo codigo do tipo de emissao, em ordem decrescente
    private List<NFCe> ordenarListaEmissaoPorPeriodo(final List<NFCe> lista) {
        // Sorts the caller's list in place and returns it; a null list yields a new empty list.
        // The code comes from the NFCe emission period when present and from the NFe period
        // otherwise, so a note with neither throws NullPointerException. Collections.sort is
        // stable, so equal codes keep their order. Example: codes 1, 9, 9 become 9, 9, 1.
        if (lista != null) {
            Collections.sort(lista, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    NFCe nfce1 = (NFCe) o1;
                    NFCe nfce2 = (NFCe) o2;

                    Short cod1 = nfce1.getPeriodoEmissaoNFCe() != null
                            ? nfce1.getPeriodoEmissaoNFCe().getTipoEmissaoNfe().getCodigo()
                            : nfce1.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo();

                    Short cod2 = nfce2.getPeriodoEmissaoNFCe() != null
                            ? nfce2.getPeriodoEmissaoNFCe().getTipoEmissaoNfe().getCodigo()
                            : nfce2.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo();

                    // Comparing cod2 to cod1 instead of cod1 to cod2 is what makes the order
                    // descending.
                    return cod2.compareTo(cod1);
                }
            });
        } else {
            return new ArrayList<>();
        }
        return lista;
    }

    /**
     * Stops at the first failing note: the error is logged and rethrown, and the remaining notes
     * wait for a later run.
     */
    private List<NFCe> enviarOuCancelarNFCe(List<NFCe> nfces) throws Exception {
        List<NFCe> novaLista = new ArrayList<>();

        for (NFCe nfce : nfces) {
            try {
                // If this note's cancellation points at a substitute handled earlier in this
                // batch, the reference is replaced with the processed instance. trata then sees
                // the substitute's refreshed status, and the cancel event uses its key.
                if (nfce.getNfCeCancelamento() != null && nfce.getNfCeCancelamento().getNfcePosterior() != null) {
                    for (NFCe n : novaLista) {
                        if (ToolMethods.isEquals(n.getIdentificador(), nfce.getNfCeCancelamento().getNfcePosterior().getIdentificador())) {
                            nfce.getNfCeCancelamento().setNfcePosterior(n);
                            break;
                        }
                    }
                }
                // posEnvio runs for every note handled without an exception, whatever action trata
                // chose.
                nfce = trata(nfce);
                UtilRetransmiteNFCeWebService.posEnvio(nfce);
                novaLista.add(nfce);
            } catch (Exception ex) {
                TLogger.get(getClass()).error(ex);
                throw ex;
            }
        }
        return novaLista;
    }

    /**
     * After the query, an authorized note with an authorized substitute is cancelled by
     * substitution, and any other authorized note is returned as is. A note not in the authority's
     * database goes to inutilization when it has a cancellation and is emitted again otherwise.
     * Any other status leads to cancellation when a cancellation exists and to emission otherwise.
     */
    private NFCe trata(NFCe nfce) throws Exception {
        nfce = consultaNFCe(nfce);

        //NF autorizada
        if (EnumConstNFeStatus.isStatusAutorizada(nfce.getStatus())) {
            if (nfce.getNfCeCancelamento() != null
                    && nfce.getNfCeCancelamento().getNfcePosterior() != null
                    && EnumConstNFeStatus.isStatusAutorizada(nfce.getNfCeCancelamento().getNfcePosterior().getStatus())) {
                nfce = cancelarNFeSubstituicao(nfce);
                return nfce;
            }
            return nfce;
        }

        // equals is called on the status itself, so a null status after the query throws here.
        if (nfce.getStatus().equals(EnumConstNFeStatus.REJ_NFE_NAO_CONSTA_BASE_DADOS_SEFAZ.getValue())) {
            if (nfce.getNfCeCancelamento() != null) {//inutilizar
                nfce = inutilizarExcluirNFCe(nfce);
            } else {//emitir
                nfce = enviaNFCe(nfce);
            }
        } else {
            if (nfce.getNfCeCancelamento() != null) {
                nfce = cancelarNFe(nfce);
            } else {
                nfce = enviaNFCe(nfce);
            }
        }
        return nfce;
    }

    private NFCe consultaNFCe(NFCe nfCe) throws Exception {
        nfCe = UtilConsultaStatusNFCe.execute(StaticObjects.getOpcoes(), nfCe);
        return nfCe;
    }

    private NFCe enviaNFCe(NFCe nfCe) throws Exception {
        nfCe = criaLoteNotasNFCe(nfCe);
        nfCe = UtilRetransmiteNFCeWebService.execute(nfCe);
        return nfCe;
    }

    /**
     * A new lot with the configured NFe version and environment is created only when the note has
     * none, so retries reuse the existing lot. The note is then saved, and the saved instance is
     * returned.
     */
    private NFCe criaLoteNotasNFCe(NFCe nfce) {
        TipoEmissaoNFe tipoEmissao;

        tipoEmissao = nfce.getPeriodoEmissaoNFCe() != null
                ? nfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe()
                : nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe();

        if (!ToolMethods.isEquals(tipoEmissao.getCodigo(), EnumConstNFeTipoEmissao.CONTIGENCIA_OFFLINE.getValue())
                && !ToolMethods.isEquals(tipoEmissao.getCodigo(), EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue())
                && !ToolMethods.isEquals(tipoEmissao.getCodigo(), EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue())
                && ToolMethods.isEquals(tipoEmissao.getCodigo(), EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())) {
        }

        if (nfce.getLoteNotas() == null) {
            NFCeLoteNotas lote = new NFCeLoteNotas();
            lote.getNotas().add(nfce);
            lote.setVersaoNFe(StaticObjects.getOpcoes().getVersaoNFe());
            lote.setTipoAmbiente(StaticObjects.getOpcoes().getTipoAmbiente());

            nfce.setLoteNotas(lote);
        }

        nfce = UtilNFCe.save(nfce);
        return nfce;
    }

    /**
     * This and cancelarNFe both delegate to HelperNFCeSefaz.cancelar. That method queries again
     * and chooses inutilization for rejected or unsent notes and a cancellation event otherwise.
     */
    private NFCe inutilizarExcluirNFCe(NFCe nfce) throws Exception {
        String justificativa = "Foi emitida uma NFCe substituta em contingencia.";
        return new HelperNFCeSefaz().cancelar(nfce, justificativa, StaticObjects.getUsuario());
    }

    private NFCe cancelarNFe(NFCe nfce) throws Exception {
        String justificativa = "Foi emitida uma NFCe substituta em contingencia.";
        return new HelperNFCeSefaz().cancelar(nfce, justificativa, StaticObjects.getUsuario());
    }

    /**
     * The substitute attached to the cancellation may be the already processed instance placed
     * there by enviarOuCancelarNFCe.
     */
    private NFCe cancelarNFeSubstituicao(NFCe nfce) throws Exception {
        String justificativa = "Foi emitida uma NFCe substituta em contingencia.";
        return new HelperNFCeSefaz().cancelarPorSubstituicao(nfce, justificativa, StaticObjects.getUsuario());
    }
}
