/*
 * Cancels an authorized NFCe with a cancellation event, either normal or by substitution, and
 * records the outcome on the note. Both entry points follow the same path. They validate the
 * status, build or reuse the note's NFCeCancelamento with the new justification, and send it with
 * a certificate config for the company's state and the note's emission type. They then copy the
 * matching event reply into the cancellation. When the reply is EVENTO_REG_VINC_NFE, they mark the
 * note cancelled and run the base class cleanup. The note is then merged through ServiceNFCe and
 * the header text cleared.
 */
package com.fenrevio.touchnfce.helpers.nfcesefaz;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorclientwebservices.nfe.model.env.cancelarnota.NFeCancelarNota;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeCancelamento;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.Usuario;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.tasks.utils.UtilXMLFile;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

class HelperNFCeSefazCanc extends HelperNFCeSefazBase {

    private static final String DIR_CANCELAMENTO = "cancelamento";

    /**
     * When validation fails, the argument comes back untouched. Otherwise the same instance is
     * returned, updated through the cancellation's back reference; the merged result produced
     * inside atualizaDadosRetCanc is not what comes back here.
     */
    NFCe cancela(final NFCe nfce, final String justificativa, final Usuario usuario) throws Exception {
        if (!isValidToCancel(nfce)) {
            return nfce;
        }

        NFCeCancelamento nfCeCancelamento = criarAndEnviarCancelamento(nfce, justificativa, false, usuario);
        atualizaDadosRetCanc(nfCeCancelamento);

        // This line is reached only after the send and store succeed, because an exception from
        // either call propagates before it.
        Main.get().getHeaderController().setTextHeader("");
        return nfce;
    }

    /**
     * Same flow as cancela, but with the substitution flag set to true. The substitute key is
     * added to the event only when the cancellation already has nfcePosterior.
     */
    NFCe cancelaPorSubstituicao(final NFCe nfce, final String justificativa, final Usuario usuario) throws Exception {
        if (!isValidToCancel(nfce)) {
            return nfce;
        }

        NFCeCancelamento nfCeCancelamento = criarAndEnviarCancelamento(nfce, justificativa, true, usuario);
        atualizaDadosRetCanc(nfCeCancelamento);

        Main.get().getHeaderController().setTextHeader("");
        return nfce;
    }

    /**
     * Cancelled and the four denied statuses show an error alert. Any other non-authorized status
     * is refused silently, so the caller gets the note back unchanged with no message.
     */
    private boolean isValidToCancel(final NFCe nfce) {
        if (TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.CANCELADA.getValue())) {
            Alerts.showAlertError("NFCe já se encontra cancelada.");
            return false;
        } else if (TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue())
                || TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO.getValue())
                || TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_DESTINATARIO_NAO_HABILITADO.getValue())
                || TMethods.isEquals(nfce.getStatus(), EnumConstNFeStatus.DENEGADA_IRREGULARIDADE_EMITENTE.getValue())) {
            Alerts.showAlertError("NFCe denegada. Não é possível cancelar.");
            return false;
        } else if (!EnumConstNFeStatus.isStatusAutorizada(nfce.getStatus())) {
            return false;
        }

        return true;
    }

    /**
     * An existing cancellation on the note is reused, so a retry updates the same record; only the
     * justification is overwritten. Example: a second attempt with new text changes justificativa
     * on the stored NFCeCancelamento instead of creating another one.
     */
    private NFCeCancelamento criarAndEnviarCancelamento(final NFCe nfce, final String justificativa, final Boolean cancelamentoPorSubstituicao, final Usuario usuario) throws Exception {
        NFCeCancelamento canc = nfce.getNfCeCancelamento();
        if (canc == null) {
            canc = UtilNFCe.getCancelamento(nfce, justificativa, usuario);
        }

        canc.setJustificativa(justificativa);

        canc = enviaCancelamento(StaticObjects.getOpcoes(), canc, cancelamentoPorSubstituicao);
        return canc;
    }

    /**
     * Fills the event with the note key, the justification and the authorization protocol. Any
     * exception is printed and rethrown as is, so when the web service call fails the cancellation
     * keeps its previous reply fields.
     */
    private NFCeCancelamento enviaCancelamento(final NFCeOpcoes opcoes, final NFCeCancelamento nfCeCancelamento, final Boolean cancelamentoPorSubstituicao) throws Exception {
        try {
            Empresa empresa = StaticObjects.getEmpresa();

            ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfCeCancelamento.getNfce()));

            NFeCancelarNota cancelarNota = new NFeCancelarNota();

            cancelarNota.setChave(nfCeCancelamento.getNfce().getChaveNFCe());
            cancelarNota.setMotivo(nfCeCancelamento.getJustificativa());
            cancelarNota.setNumeroProtocolo(nfCeCancelamento.getNfce().getNrProtocolo());

            // The substitute key comes from the later note linked to the cancellation. The
            // substitution flag is passed to the send call separately.
            if (nfCeCancelamento.getNfcePosterior() != null) {
                cancelarNota.setChaveSubstituta(nfCeCancelamento.getNfcePosterior().getChaveNFCe());
            }

            NFeEnviaEventoRet stat = UtilNfeSendWebServices.cancelarNota(config, ConstNFeVersoes.VERSAO_20180005_1_20, cancelarNota, cancelamentoPorSubstituicao);
            setXMLNFCe(stat.getDetEventos(), nfCeCancelamento);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        return nfCeCancelamento;
    }

    /**
     * Every returned event must carry this note's key; the first one that does not aborts with an
     * exception naming the note number. Each matching event overwrites the XML, motive, status and
     * protocol, so with several events the last one wins. An empty list leaves the status
     * unchanged, so atualizaDadosRetCanc will not mark the note cancelled.
     */
    private void setXMLNFCe(final List<NFeEnviaEventoRet.NFEEnviaEventoRetDet> eventos, final NFCeCancelamento nfCeCancelamento) throws Exception {
        for (NFeEnviaEventoRet.NFEEnviaEventoRetDet nf : eventos) {
            Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> found = eventos.stream().filter(i -> i == nf && Objects.equals(nfCeCancelamento.getNfce().getChaveNFCe(), i.getChave())).findFirst();
            if (found.isPresent()) {
                String data = found.get().toString();

                // The raw event text is written as <chave>-canc.xml in the cancelamento directory
                // and also kept as bytes on the cancellation.
                UtilXMLFile.saveOnFile(data, DIR_CANCELAMENTO, found.get().getChave() + "-canc.xml");
                nfCeCancelamento.setXmlCancelamento(data.getBytes());
                nfCeCancelamento.setMotivo(found.get().getMotivo());
                nfCeCancelamento.setStatus(found.get().getCodigoStatus());
                nfCeCancelamento.setNrProtocoloCancelamento(found.get().getNumeroProtocolo());
            } else {
                throw new Exception("Ocorreu um erro ao comparar as notas enviadas com o retorno. Verifique a NF id " + nfCeCancelamento.getNfce().getNumero());
            }
        }
    }

    /**
     * Only an EVENTO_REG_VINC_NFE reply marks the note cancelled and runs the cleanup. Any other
     * reply is still attached to the note and merged, keeping its status and motive on the stored
     * cancellation.
     */
    private NFCeCancelamento atualizaDadosRetCanc(NFCeCancelamento nfCeCancelamento) {
        NFCe nfce = nfCeCancelamento.getNfce();
        if (ToolMethods.isEquals(nfCeCancelamento.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValue())) {
            nfce.setMotivo(nfCeCancelamento.getMotivo());
            nfce.setStatus(EnumConstNFeStatus.CANCELADA.getValue());

            atualizaDadosCancDenegInutNota(nfce);
        }

        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        nfce.setNfCeCancelamento(nfCeCancelamento);
        nfce = serviceNFCe.merge(nfce);
        return nfce.getNfCeCancelamento();
    }

}
