/*
 * Asks the tax authority web service for a note's current status by its access key, copies the
 * answer onto the note and then persists it. The query uses the normal emission type and a
 * certificate configuration built from the company's state and the given options. Status, reason
 * and environment are copied on every successful reply. Protocol number and authorization time are
 * copied only when a protocol comes back.
 */
package com.fenrevio.touchnfce.tasks.utils;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.sql.Date;
import java.time.LocalDateTime;
import java.time.ZoneId;


/**
 * Consulta status na SEFAZ
 *
 */
public class UtilConsultaStatusNFCe {

    public static NFCe execute(NFCeOpcoes opcoes, NFCe nfce) throws Exception {
        try {
            // The normal emission type is used here whatever type the note itself was issued with.
            TipoEmissaoNFe tipoEmissaoNFe = Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal();
            Empresa empresa = nfce.getEmpresa();
            ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, tipoEmissaoNFe);
            NFeConsultaNota consultaNota = new NFeConsultaNota();
            consultaNota.setChaveNFe(nfce.getChaveNFCe());

            ConsultaNFeRet stat = UtilNfeSendWebServices.consultarNota(config, ConstNFeVersoes.VERSAO_20180005_1_20, consultaNota);
            nfce.setStatus(Integer.valueOf(stat.getStatus()));
            nfce.setMotivo(stat.getMotivo());
            nfce.setTipoAmbiente(Integer.valueOf(stat.getAmbiente().getCodigo()));
            if (stat.getProtocolo() != null) {
                nfce.setNrProtocolo(stat.getProtocolo().getNumeroProtocolo());
                LocalDateTime dataRec = stat.getProtocolo().getDataRecebimento();
                // The receive time carries no zone, so it is read in the JVM's default time zone
                // before being turned into an instant.
                nfce.setDataAutorizacao(Date.from(dataRec.atZone(ZoneId.systemDefault()).toInstant()));
                if (stat.getProtocolo().getXml() != null) {
                    // Authorization XML is filled in only once. It is set when none is stored yet
                    // and the returned status counts as authorized, so an existing XML is never
                    // overwritten.
                    if (nfce.getXmlAutorizacao() == null) {
                        if (EnumConstNFeStatus.isStatusAutorizada(nfce.getStatus())) {
                            nfce.setXmlAutorizacao(stat.getProtocolo().getXml().getBytes());
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Failures are logged and rethrown, so save below is skipped. Fields already set on
            // the in-memory note stay changed but are not persisted.
            TLogger.get(UtilConsultaStatusNFCe.class).error(ex);
            throw ex;
        }
        // Callers should use the returned object, since this returns what UtilNFCe.save returns
        // rather than the argument.
        return save(nfce);
    }

    private static NFCe save(NFCe nfCe) {
        return UtilNFCe.save(nfCe);
    }
}
