/*
 * Sends one fiscal note to the tax authority web service, either normally or as an EPEC
 * contingency event, then copies the returned status, protocol and XML into the note and saves it.
 * execute is the entry point: it rejects notes that already have an inutilização or cancelamento,
 * presets the status, picks the path and persists through UtilNFCe.save. Both send paths build the
 * payload from the note's batch, which criaLoteNotas attaches when none exists. posEnvio runs
 * afterwards to print the DANFCE or DANFE and the TEF and PIX receipts. Options and shared state
 * come from StaticObjects.
 */
package com.fenrevio.touchnfce.tasks.utils;

import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.lotefat.NFeLoteDadosRet;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.constants.ConstantsNFCe;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeEventoEpec;
import com.fenrevio.touchnfce.model.NFCeLoteNotas;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.nfe.AuxEnviaNota;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.print.impl.PrintComprovantePIX;
import com.fenrevio.touchnfce.print.impl.PrintComprovanteTEF;
import com.fenrevio.touchnfce.print.impl.PrintDanfce;
import com.fenrevio.touchnfce.print.impl.PrintDanfe;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeEventoEpec;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.sql.Date;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import javafx.application.Platform;

public class UtilRetransmiteNFCeWebService {

    /**
     * Subdirectory name passed to UtilXMLFile.saveOnFile for the XML of authorized notes.
     */
    private static String DIR_AUTORIZACAO = "autorizadas";

    /**
     * Subdirectory name passed to UtilXMLFile.saveOnFile for the XML of EPEC event replies.
     */
    private static String DIR_EVENTO_EPEC = "evento_epec";

    public UtilRetransmiteNFCeWebService() {
    }

    public static NFCe execute(NFCe nfce) throws Exception {
        if (nfce.getInutilizacaoNFe() != null) {
            throw new Exception("NFCe não pode ser enviada, pois já possui uma inutilização vinculada " + nfce);
        }
        if (nfce.getNfCeCancelamento() != null) {
            throw new Exception("NFCe não pode ser enviada, pois já possui um cancelamento vinculado " + nfce);
        }
        // The status is preset to sent-without-return, so a reply with no retorno leaves the note
        // in that state when it is saved.
        nfce.setStatus(EnumConstNFeStatus.NFCE_CRIADA_ENVIADA_SEM_RET.getValue());
        nfce.setMotivo(EnumConstNFeStatus.NFCE_CRIADA_ENVIADA_SEM_RET.getDescricao());
        try {
            // The EPEC path runs only when an EPEC event is attached and its status differs from
            // EVENTO_REGISTRADO_NAO_VINC_NFE. A note without an event, or one whose event is
            // registered but not yet linked, takes the normal path.
            if (nfce.getNfceEventoEpec() != null && !ToolMethods.isEquals(nfce.getNfceEventoEpec().getStatus(), Short.valueOf(NFeConstStatusEventoNFe.EVENTO_REGISTRADO_NAO_VINC_NFE.getCodigo().shortValue()))) {
                emissaoContigenciaEPEC(nfce);
            } else {
                emissaoNormal(nfce);
            }
        } catch (Exception ex) {
            // The stack trace is printed and the exception rethrown, so save is skipped on any
            // failure.
            ex.printStackTrace();
            throw ex;
        }
        return UtilNFCe.save(nfce);
    }

    private static void emissaoNormal(NFCe nfce) throws Exception {
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        Empresa empresa = nfce.getEmpresa();
        // The certificate configuration is keyed by the state (UF) of the company's address, the
        // options and the note's emission type.
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfce));
        NFeLoteFaturamento lt = new AuxEnviaNota(opcoes).criarNotaEnvio(nfce.getLoteNotas());
        NFeLoteDadosRet stat = UtilNfeSendWebServices.enviarNota(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        // Batch-level protocol, status and reason are always copied. The note then takes the
        // protocol-level values when protocol info is present, and the batch status and reason
        // otherwise.
        if (stat.getRetorno() != null) {
            nfce.getLoteNotas().setNumeroProtocolo(stat.getRetorno().getProtocoloRecebimentoSincrono());
            // The status text is parsed into a Short, so a non-numeric value throws
            // NumberFormatException.
            nfce.getLoteNotas().setStatus(new Short(stat.getRetorno().getStatus()));
            nfce.getLoteNotas().setRetorno(stat.getRetorno().getMotivo());
            if (stat.getRetorno().getProtocoloInfo() != null) {
                nfce.setStatus(Integer.valueOf(stat.getRetorno().getProtocoloInfo().getStatus()));
                nfce.setMotivo(stat.getRetorno().getProtocoloInfo().getMotivo());
                nfce.setTipoAmbiente(Integer.valueOf(stat.getRetorno().getProtocoloInfo().getAmbiente().getCodigo()));
                nfce.setNrProtocolo(stat.getRetorno().getProtocoloInfo().getNumeroProtocolo());
                LocalDateTime dataRec = stat.getRetorno().getProtocoloInfo().getDataRecebimento();
                // The receipt time is read in the system default time zone and stored as a
                // java.sql.Date.
                nfce.setDataAutorizacao(Date.from(dataRec.atZone(ZoneId.systemDefault()).toInstant()));
            } else {
                nfce.setStatus(Integer.valueOf(stat.getRetorno().getStatus()));
                nfce.setMotivo(stat.getRetorno().getMotivo());
            }
        }
        // The note XML is taken from the signed batch, not from the reply. It is stored before the
        // authorization XML, and e-mail and the ERP resend status follow only after both.
        List<NFNota> notas = stat.getLoteAssinado().getNotas();
        setXMLNFCe(notas, nfce);
        setXMLAutorizacao(stat.getRetorno(), nfce);
        enviarPorEmail(nfce);
        UtilNFCe.atualizaStatusReenvioERP(nfce);
    }

    private static void enviarPorEmail(NFCe nfce) {
        // Platform.runLater sends the e-mail later on the JavaFX application thread; failures are
        // only logged, so they never affect the send result.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    UtilEmail.enviaNFePorEmail(nfce, StaticObjects.getOpcoes(), false);
                } catch (Exception e) {
                    TLogger.get(UtilEnviaNFCeWebService.class).error(e);
                }
            }
        });
    }

    private static void setXMLAutorizacao(NFeLoteDadosRet.NFeLoteEnvioRetorno retorno, NFCe nfce) {
        // The authorization XML is stored only when the reply carries protocol info with XML,
        // encoded with ConstantsNFCe.CHARSET_ISO_8889.
        if (retorno != null && retorno.getProtocoloInfo() != null && retorno.getProtocoloInfo().getXmlAutorizacao() != null) {
            nfce.setXmlAutorizacao(retorno.getProtocoloInfo().getXmlAutorizacao().getBytes(ConstantsNFCe.CHARSET_ISO_8889));
        }
    }

    private static void setXMLNFCe(List<NFNota> notas, NFCe nf) throws Exception {
        // Nothing is stored unless the status counts as authorized or contingency.
        if (!EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nf.getStatus())) {
            return;
        }
        NFNota found = null;
        // Notes are matched by identifier "NFe" plus the access key; for key 3519 the identifier
        // sought is "NFe3519". The loop does not stop, so the last match wins.
        for (NFNota n : notas) {
            if (n.getInfo().getIdentificador().equals("NFe" + nf.getChaveNFCe())) {
                found = n;
            }
        }
        if (found != null) {
            NFNota nfNota = found;
            String data = nfNota.toString();
            // The XML is written to autorizadas/<key>.xml and also kept on the entity, together
            // with the signature digest value.
            UtilXMLFile.saveOnFile(data, DIR_AUTORIZACAO, nf.getChaveNFCe() + ".xml");
            nf.setXml(nfNota.toString().getBytes(ConstantsNFCe.CHARSET_ISO_8889));
            nf.setDigestValue(nfNota.getAssinatura().getSignedInfo().getReference().getDigestValue());
            if (nfNota.getInfoSuplementar() != null) {
                nf.setUrlQrCode(nfNota.getInfoSuplementar().getQrCode());
                nf.setUrlConsulta(nfNota.getInfoSuplementar().getUrlConsultaChaveAcesso());
            }
        } else {
            // A signed batch with no note matching this key is treated as a programming error and
            // aborts the send.
            throw new ExceptionErroProgramacao("Ocorreu um erro ao comparar as notas enviadas com o retorno. Verifique a NF id " + nf.getIdentificador());
        }
    }

    /**
     * A batch is created only when the note has none, and an existing batch is returned untouched.
     * The new batch holds the note from StaticObjects.getNfceAberta(), and its version and
     * environment come from the options.
     */
    public static NFCe criaLoteNotas(NFCe nfce) {
        NFCeLoteNotas lote = nfce.getLoteNotas();
        if (lote == null) {
            lote = new NFCeLoteNotas();
            lote.getNotas().add(StaticObjects.getNfceAberta());
            lote.setVersaoNFe(StaticObjects.getOpcoes().getVersaoNFe());
            lote.setTipoAmbiente(StaticObjects.getOpcoes().getTipoAmbiente());
            nfce.setLoteNotas(lote);
        }
        return nfce;
    }

    public static NFCe posEnvio(NFCe nfce) {
        if (!EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus())) {
            System.out.println("\n\n\nOcorreu um problema ao enviar a NFCe de número: " + nfce.getNumero().toString() + "\n\n\n" + nfce.getStatus().intValue() + " - " + nfce.getMotivo());
        } else {
            // Printing happens only when the option getNaoImpNfceTransCons equals NAO; otherwise
            // posEnvio returns the note without printing.
            if (ToolMethods.isEquals(StaticObjects.getOpcoes().getNaoImpNfceTransCons(), EnumConstantsMentorSimNao.NAO.getValue())) {
                printDanfce(nfce, null);
                printComprovanteTEF(nfce);
                printComprovantePIX(nfce);
            }
        }
        return nfce;
    }

    private static void printDanfce(NFCe nfce, Short tipoVia) {
        try {
            // Model 55 notes print as a DANFE using the NF-e copy count. All others print as a
            // DANFCE with the given tipoVia, which is null from posEnvio, and the NFC-e copy
            // count.
            if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                new PrintDanfe().printDanfce(nfce, StaticObjects.getOpcoes().getNrImpressoesNFe());
            } else {
                new PrintDanfce().printDanfce(nfce, tipoVia, StaticObjects.getOpcoes().getNrImpressoesNFCe());
            }
        } catch (ExceptionJasperReports exceptionJasperReports) {
            Alerts.showAlertError("Erro", "Erro ao imprimir a NFCe:\n\n" + exceptionJasperReports.getMessage());
            exceptionJasperReports.printStackTrace();
        } catch (ExceptionPrint exceptionPrint) {
            Alerts.showAlertError("Erro", "Erro ao imprimir a NFCe:\n\n" + exceptionPrint.getMessage());
            exceptionPrint.printStackTrace();
        }
    }

    private static void printComprovanteTEF(NFCe nfce) {
        PrintComprovanteTEF p = new PrintComprovanteTEF();
        try {
            p.printTEF(nfce);
        } catch (ExceptionJasperReports exceptionJasperReports) {
            Alerts.showAlertError("Erro", "Erro ao imprimir o comprovante do Debito/Crédito:\n\n" + exceptionJasperReports.getMessage());
            exceptionJasperReports.printStackTrace();
        } catch (ExceptionPrint exceptionPrint) {
            Alerts.showAlertError("Erro", "Erro ao imprimir o comprovante do Debito/Crédito:\n\n" + exceptionPrint.getMessage());
            exceptionPrint.printStackTrace();
        }
    }

    /**
     * This path builds the configuration and payload the same way as the normal send, but
     * registers an EPEC event and stores the event reply instead of a protocol.
     */
    private static void emissaoContigenciaEPEC(NFCe nfce) throws Exception {
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        Empresa empresa = nfce.getEmpresa();
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfce));
        NFeLoteFaturamento lt = new AuxEnviaNota(opcoes).criarNotaEnvio(nfce.getLoteNotas());
        NFeEnviaEventoRet ret = UtilNfeSendWebServices.enviarNotaEPEC(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        setXMLEpecNFe(ret.getDetEventos(), nfce);
    }

    private static void setXMLEpecNFe(List<NFeEnviaEventoRet.NFEEnviaEventoRetDet> eventos, NFCe nfce) throws Exception {
        NFCeEventoEpec nfceEventoEpec = null;
        // An existing event is reused. A new one is linked to the note, and the note's status
        // drops to contingency-without-send.
        if (nfce.getNfceEventoEpec() != null) {
            nfceEventoEpec = nfce.getNfceEventoEpec();
        } else {
            nfceEventoEpec = new NFCeEventoEpec();
            nfceEventoEpec.setNfce(nfce);
            nfce.setStatus(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getValue());
            nfce.setMotivo(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getDescricao());
        }
        // Each returned event detail must carry this note's access key, or
        // ExceptionErroProgramacao stops processing before anything else is stored.
        for (NFeEnviaEventoRet.NFEEnviaEventoRetDet nf : eventos) {
            boolean isPresent = false;
            for (NFeEnviaEventoRet.NFEEnviaEventoRetDet e : eventos) {
                if (ToolMethods.isEquals(nfceEventoEpec.getNfce().getChaveNFCe(), nf.getChave())) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                throw new ExceptionErroProgramacao("Ocorreu um erro ao comparar as notas enviadas com o retorno. Verifique a NF id " + nfceEventoEpec.getNfce().getNumero());
            }

            // The reply is written to evento_epec/<key>.xml and kept as bytes in the platform
            // default charset. Its status, reason, protocol, key and registration time are then
            // copied onto the event.
            String data = nf.toString();
            UtilXMLFile.saveOnFile(data, DIR_EVENTO_EPEC, nf.getChave() + ".xml");
            nfceEventoEpec.setXmlEpec(data.getBytes());
            nfceEventoEpec.setMotivo(nf.getMotivo());
            nfceEventoEpec.setStatus(nf.getCodigoStatus().shortValue());
            nfceEventoEpec.setNrProtocolo(nf.getNumeroProtocolo());
            nfceEventoEpec.setChave(nf.getChave());
            nfceEventoEpec.setDataHoraProt(nf.getDataHoraRegistro());

            // The event is saved once for every returned detail, so with several details the last
            // one's values remain.
            ServiceNFCeEventoEpec seviceEpec = Main.getBean(ServiceNFCeEventoEpec.class);
            seviceEpec.save(nfceEventoEpec);
        }
    }

    private static void printComprovantePIX(NFCe nfce) {
        PrintComprovantePIX p = new PrintComprovantePIX();
        try {
            p.printPIX(nfce);
        } catch (ExceptionJasperReports | ExceptionPrint e) {
            Alerts.showAlertError("Erro", "Erro ao imprimir o comprovante do Debito/Credito:\n\n" + e.getMessage());
            e.printStackTrace();
        }
    }
}
