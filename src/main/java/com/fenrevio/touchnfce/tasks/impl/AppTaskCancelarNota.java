/*
 * Cancels an issued note with the tax authority and persists the outcome. execute builds the
 * request from the note's access key, stored authorization protocol and cancellation reason, sends
 * it with a certificate config chosen by the company's state and the note's emission type, copies
 * the reply's event data onto the cancellation and its note, and saves the record through the
 * service bean. The saved instance replaces the field and is the task's result, so the callback
 * receives the persisted entity.
 */
package com.fenrevio.touchnfce.tasks.impl;

import com.fenrevio.basementorclientwebservices.nfe.model.env.cancelarnota.NFeCancelarNota;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCeCancelamento;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeCancelamento;
import com.fenrevio.touchnfce.tasks.AppTask;
import com.fenrevio.touchnfce.tasks.TaskResult;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class AppTaskCancelarNota extends AppTask<NFCeCancelamento> {

    /**
     * Mutated in place during execute, including its nested note, then swapped for the instance
     * the service returns.
     */
    private NFCeCancelamento nfCeCancelamento;

    public AppTaskCancelarNota(TaskResult result, NFCeCancelamento nfCe) {
        super(result);
        this.nfCeCancelamento = nfCe;
    }

    @Override
    protected NFCeCancelamento execute() throws Exception {

        Empresa empresa = StaticObjects.getEmpresa();
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        ServiceNFCeCancelamento serviceNFCe = Main.getBean(ServiceNFCeCancelamento.class);

        NFeCancelarNota cancelarNota = new NFeCancelarNota();
        cancelarNota.setChave(nfCeCancelamento.getNfce().getChaveNFCe());
        cancelarNota.setMotivo(nfCeCancelamento.getMotivo());
        cancelarNota.setNumeroProtocolo(nfCeCancelamento.getNfce().getNrProtocolo());

        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfCeCancelamento.getNfce()));
        NFeEnviaEventoRet stat = UtilNfeSendWebServices.cancelarNota(config, ConstNFeVersoes.VERSAO_20180005_1_20, cancelarNota, false);
        // Runs before the status assignment below, so the stored status ends as the response-level
        // code rather than the per-event code set here.
        setXMLNFCe(stat.getDetEventos());
        nfCeCancelamento.setStatus(stat.getCodigoStatusReposta());
        // The returned instance is kept and returned, not the one passed in.
        nfCeCancelamento = serviceNFCe.save(nfCeCancelamento);
        return nfCeCancelamento;
    }

    private void setXMLNFCe(List<NFeEnviaEventoRet.NFEEnviaEventoRetDet> eventos) throws Exception {
        // For each event the stream finds that same object only when its key equals the note's
        // key, so any event carrying another key throws; an empty list skips the loop and leaves
        // the cancellation unchanged.
        for (NFeEnviaEventoRet.NFEEnviaEventoRetDet nf : eventos) {
            Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> found = eventos.stream().filter(i -> i == nf && Objects.equals(nfCeCancelamento.getNfce().getChaveNFCe(), i.getChave())).findFirst();
            if (found.isPresent()) {
                // Stores the event's toString text as bytes in the platform default charset.
                nfCeCancelamento.setXmlCancelamento(found.get().toString().getBytes());
                nfCeCancelamento.setStatus(nf.getCodigoStatus());
                nfCeCancelamento.setMotivo(nf.getMotivo());
                nfCeCancelamento.setNrProtocoloCancelamento(nf.getNumeroProtocolo());
                nfCeCancelamento.getNfce().setStatus(nf.getCodigoStatus());
                nfCeCancelamento.getNfce().setMotivo(nf.getMotivo());
            } else {
                throw new ExceptionErroProgramacao("Ocorreu um erro ao comparar as notas enviadas com o retorno. Verifique a NF id " + nfCeCancelamento.getNfce().getNumero());
            }
        }
    }
}
