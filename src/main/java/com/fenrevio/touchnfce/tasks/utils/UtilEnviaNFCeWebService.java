/*
 * Sends a fiscal consumer note (NFCe) and handles what follows it. execute refuses a note that
 * already has a voiding or a cancellation and marks it as sent with no response. It then picks a
 * path from the emission type of the note's emission period: offline contingency only signs the
 * batch, EPEC contingency registers an EPEC event and then signs, and every other type sends the
 * batch to the web service synchronously. Each path builds the batch with AuxEnviaNota from the
 * note's loteNotas and a ConfigCertificate for the company's state, then finds the signed note by
 * access key to store its XML, digest and QR code URLs. posEnvio is called separately and prints
 * the receipt and payment slips, or shows an alert when the status is not usable. Options come
 * from the shared StaticObjects.
 */
package com.fenrevio.touchnfce.tasks.utils;

import com.fincatto.documentofiscal.nfe400.classes.lote.envio.NFLoteEnvio;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;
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
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.TipoEmissaoNFe;
import com.fenrevio.touchnfce.nfe.AuxEnviaNota;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConfigCertificate;
import com.fenrevio.touchnfce.nfe.impl.versoes.ConstNFeVersoes;
import com.fenrevio.touchnfce.nfe.impl.versoes.UtilNfeSendWebServices;
import com.fenrevio.touchnfce.print.impl.PrintComprovantePIX;
import com.fenrevio.touchnfce.print.impl.PrintComprovanteTEF;
import com.fenrevio.touchnfce.print.impl.PrintDanfce;
import com.fenrevio.touchnfce.print.impl.PrintDanfe;
import com.fenrevio.touchnfce.print.impl.PrintDuplicataDuasVias;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeEventoEpec;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.utils.UtilCronoanalise;
import com.fenrevio.touchnfce.utils.UtilNFCe;

import java.sql.Date;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.application.Platform;

public class UtilEnviaNFCeWebService {

    /**
     * Subfolder name given to UtilXMLFile.saveOnFile for the signed note XML, one file per access
     * key.
     */
    private static String DIR_AUTORIZACAO = "autorizadas";
    /**
     * Subfolder name given to UtilXMLFile.saveOnFile for EPEC event XML, one file per event key.
     */
    private static String DIR_EVENTO_EPEC = "evento_epec";

    public static NFCe execute(NFCe nfce) throws Exception {
        UtilCronoanalise.addTask("Envio normal NFCe");
        // A note that already has a voiding or a cancellation is rejected before its status is
        // touched.
        if (nfce.getInutilizacaoNFe() != null) {
            throw new Exception("NFCe nao pode ser enviada, pois ja possui uma inutilizacao vinculada " + nfce);
        }
        if (nfce.getNfCeCancelamento() != null) {
            throw new Exception("NFCe nao pode ser enviada, pois ja possui um cancelamento vinculado " + nfce);
        }
        // Provisional status. The synchronous path overwrites it only when the return carries
        // protocol info, so a send whose return has no protocol info keeps this value.
        nfce.setStatus(EnumConstNFeStatus.NFCE_CRIADA_ENVIADA_SEM_RET.getValue());
        nfce.setMotivo(EnumConstNFeStatus.NFCE_CRIADA_ENVIADA_SEM_RET.getDescricao());
        try {
            // The NFCe emission period is read first. The NF-e period is used only when the NFCe
            // period is null.
            TipoEmissaoNFe tipoEmissao = (nfce.getPeriodoEmissaoNFCe() != null)
                    ? nfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe()
                    : nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe();
            if (ToolMethods.isEquals(tipoEmissao.getCodigo(), Short.valueOf(EnumConstNFeTipoEmissao.CONTIGENCIA_OFFLINE.getValue()))) {
                emissaoContigenciaNFCe(nfce);
            } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), Short.valueOf(EnumConstNFeTipoEmissao.CONTIGENCIA_SVCAN.getValue()))
                    || ToolMethods.isEquals(tipoEmissao.getCodigo(), Short.valueOf(EnumConstNFeTipoEmissao.CONTIGENCIA_SVCRS.getValue()))
                    || ToolMethods.isEquals(tipoEmissao.getCodigo(), Short.valueOf(EnumConstNFeTipoEmissao.CONTIGENCIA_SCAN.getValue()))) {
                // The SVC and SCAN contingency codes take the same route as the final else. The
                // emission type reaches the sender only through the ConfigCertificate built in
                // emissaoNormal.
                emissaoNormal(nfce);
            } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), Short.valueOf(EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue()))) {
                emissaoContigenciaEPEC(nfce);
            } else {
                emissaoNormal(nfce);
            }
        } catch (Exception ex) {
            // The exception is rethrown after printing, so the save below is skipped and nothing
            // reaches storage on failure.
            ex.printStackTrace();
            throw ex;
        }
        UtilCronoanalise.addTask("Salva NFCe pós envio");
        // The note returned by save is what callers should keep using, rather than the argument.
        return UtilNFCe.save(nfce);
    }

    /**
     * Offline contingency makes no web service call. It sets the contingency status, then signs
     * the batch locally only to get the note XML, digest and QR code.
     */
    private static void emissaoContigenciaNFCe(NFCe nfce) throws Exception {
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        Empresa empresa = nfce.getEmpresa();
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfce));
        NFeLoteFaturamento lt = new AuxEnviaNota(StaticObjects.getOpcoes()).criarNotaEnvio(nfce.getLoteNotas());
        nfce.setStatus(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getValue());
        nfce.setMotivo(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getDescricao());
        NFLoteEnvio loteEnvio = UtilNfeSendWebServices.getLoteAssinado(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        setXMLNFCe(loteEnvio.getNotas(), nfce);
    }

    /**
     * Sends the batch and copies the synchronous return into the batch (protocol, status, reason)
     * and, when protocol info exists, into the note.
     */
    private static void emissaoNormal(NFCe nfce) throws Exception {
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        Empresa empresa = nfce.getEmpresa();
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfce));
        NFeLoteFaturamento lt = new AuxEnviaNota(opcoes).criarNotaEnvio(nfce.getLoteNotas());
        NFeLoteDadosRet stat = UtilNfeSendWebServices.enviarNota(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        if (stat.getRetorno() != null) {
            nfce.getLoteNotas().setNumeroProtocolo(stat.getRetorno().getProtocoloRecebimentoSincrono());
            // The return status arrives as a string and is parsed here. A non-numeric value makes
            // this throw a NumberFormatException.
            nfce.getLoteNotas().setStatus(new Short(stat.getRetorno().getStatus()));
            nfce.getLoteNotas().setRetorno(stat.getRetorno().getMotivo());

            if (stat.getRetorno().getProtocoloInfo() != null) {
                nfce.setStatus(Integer.valueOf(stat.getRetorno().getProtocoloInfo().getStatus()));
                nfce.setMotivo(stat.getRetorno().getProtocoloInfo().getMotivo());
                nfce.setTipoAmbiente(Integer.valueOf(stat.getRetorno().getProtocoloInfo().getAmbiente().getCodigo()));
                nfce.setNrProtocolo(stat.getRetorno().getProtocoloInfo().getNumeroProtocolo());
                LocalDateTime dataRec = stat.getRetorno().getProtocoloInfo().getDataRecebimento();
                // The receipt time has no zone, so it is read in the JVM default zone before it
                // becomes a java.sql.Date.
                nfce.setDataAutorizacao(Date.from(dataRec.atZone(ZoneId.systemDefault()).toInstant()));
                if (stat.getRetorno() != null
                        && stat.getRetorno().getProtocoloInfo() != null
                        && stat.getRetorno().getProtocoloInfo().getXmlAutorizacao() != null) {
                    // These bytes use the platform default charset. setXMLAutorizacao below writes
                    // the same field again using the ISO charset constant.
                    nfce.setXmlAutorizacao(stat.getRetorno().getProtocoloInfo().getXmlAutorizacao().getBytes());
                }
            }
        }
        // The signed batch is read even when the return was null, so the note XML is stored in
        // both cases.
        List<NFNota> notas = stat.getLoteAssinado().getNotas();
        setXMLNFCe(notas, nfce);

        setXMLAutorizacao(stat.getRetorno(), nfce);

        // Email is queued only after every XML field has been set on the note.
        enviarPorEmail(nfce);
    }

    private static void enviarPorEmail(NFCe nfce) {
        // Runs later on the JavaFX application thread. Send email failures are only logged, so
        // they cannot fail the send.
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
        // Leaves any existing authorization XML untouched when there is no return, no protocol
        // info or no XML.
        if (retorno == null || retorno.getProtocoloInfo() == null || retorno.getProtocoloInfo().getXmlAutorizacao() == null) {
            return;
        }
        nfce.setXmlAutorizacao(retorno.getProtocoloInfo().getXmlAutorizacao().getBytes(ConstantsNFCe.CHARSET_ISO_8889));
    }

    /**
     * EPEC path: the event is sent first and recorded by setXMLEpecNFe, then the same batch is
     * signed again to recover the note XML.
     */
    private static void emissaoContigenciaEPEC(NFCe nfce) throws Exception {
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        Empresa empresa = nfce.getEmpresa();
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfce));
        NFeLoteFaturamento lt = new AuxEnviaNota(opcoes).criarNotaEnvio(nfce.getLoteNotas());
        NFeEnviaEventoRet ret = UtilNfeSendWebServices.enviarNotaEPEC(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        NFLoteEnvio loteEnvio = UtilNfeSendWebServices.getLoteAssinado(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        setXMLEpecNFe(ret.getDetEventos(), nfce);
        setXMLNFCe(loteEnvio.getNotas(), nfce);
    }

    /**
     * Looks for the note whose identifier equals "NFe" followed by the note's access key. If
     * several match, the last one wins.
     */
    private static void setXMLNFCe(List<NFNota> notas, NFCe nf) throws Exception {
        NFNota found = null;
        for (NFNota n : notas) {
            if (n.getInfo().getIdentificador().equals("NFe" + nf.getChaveNFCe())) {
                found = n;
            }
        }
        if (found != null) {
            NFNota nfNota = found;
            String data = nfNota.toString();
            // The XML goes to disk before the note fields are set, so a file can exist even if a
            // later step throws.
            UtilXMLFile.saveOnFile(data, DIR_AUTORIZACAO, nf.getChaveNFCe() + ".xml");
            nf.setXml(nfNota.toString().getBytes(ConstantsNFCe.CHARSET_ISO_8889));
            nf.setDigestValue(nfNota.getAssinatura().getSignedInfo().getReference().getDigestValue());
            // The QR code and the lookup URL are copied only when the signed note has
            // supplementary info. Otherwise the earlier values stay.
            if (nfNota.getInfoSuplementar() != null) {
                nf.setUrlQrCode(nfNota.getInfoSuplementar().getQrCode());
                nf.setUrlConsulta(nfNota.getInfoSuplementar().getUrlConsultaChaveAcesso());
            }
        } else {
            // Having no match means the signed batch does not hold this note's key, so the caller
            // should rebuild the note.
            throw new ExceptionErroProgramacao("Ocorreu um erro ao comparar as notas enviadas com o retorno. Verifique a NF id " + nf.getIdentificador() + " Este problema pode gerar uma rejeï¿½ï¿½o, reconstrua a nota.");
        }
    }

    /**
     * Creates a batch only when the note has none. An existing batch is returned unchanged.
     */
    public static NFCe criaLoteNotas(NFCe nfce) {
        NFCeLoteNotas lote = nfce.getLoteNotas();
        if (lote == null) {
            lote = new NFCeLoteNotas();
            // The note added to the new batch is the open note held in StaticObjects, not the
            // argument.
            lote.getNotas().add(StaticObjects.getNfceAberta());
            lote.setVersaoNFe(StaticObjects.getOpcoes().getVersaoNFe());
            lote.setTipoAmbiente(StaticObjects.getOpcoes().getTipoAmbiente());
            nfce.setLoteNotas(lote);
        }
        return nfce;
    }

    public static NFCe posEnvio(NFCe nfce) {
        // Printing happens only for an authorized or contingency status when there is no EPEC
        // event with a status other than EVENTO_REG_NAO_VINC_NFE. In every other case an alert
        // shows the status and reason.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) && !isRejeicaoContingenciaEPEC(nfce)) {
            TipoEmissaoNFe tipoEmissao = (nfce.getPeriodoEmissaoNFCe() != null)
                    ? nfce.getPeriodoEmissaoNFCe().getTipoEmissaoNfe()
                    : nfce.getPeriodoEmissaoNFe().getTipoEmissaoNfe();
            // Offline contingency prints two copies, via 0 then via 1. EPEC and every other type
            // print once with a null via.
            if (ToolMethods.isEquals(tipoEmissao.getCodigo(), Short.valueOf(EnumConstNFeTipoEmissao.CONTIGENCIA_OFFLINE.getValue()))) {
                printDanfce(nfce, (short) 0);
                printDanfce(nfce, (short) 1);
            } else if (ToolMethods.isEquals(tipoEmissao.getCodigo(), Short.valueOf(EnumConstNFeTipoEmissao.CONTIGENCIA_EPEC_EVENTO_EPEC.getValue()))) {
                printDanfce(nfce, null);
            } else {
                printDanfce(nfce, null);
            }
            // The TEF, store credit and PIX printers each catch their own print exceptions, so a
            // failure in one does not stop the next.
            printComprovanteTEF(nfce);
            printDuplicataDuasVias(nfce);
            printComprovantePIX(nfce);
        } else {
            Alerts.showAlertInfo("Erro", "Ocorreu um problema ao enviar a NFCe:\n\n" + nfce.getStatus() + " - " + nfce.getMotivo(), "");
        }
        return nfce;
    }

    /**
     * Uses 0 when the duplicate print type option is unset, otherwise the configured value.
     */
    private static Short getTipoImpressao() {
        if (StaticObjects.getOpcoes().getTipoImpressaoDuplicata() == null) {
            return 0;
        } else {
            return StaticObjects.getOpcoes().getTipoImpressaoDuplicata();
        }
    }

    private static void printDanfce(NFCe nfce, Short tipoVia) {
        try {
            // Model 55 notes use the NF-e printer and its copy count and ignore tipoVia. All other
            // models use the NFCe printer.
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
            Alerts.showAlertError("Erro", "Erro ao imprimir o comprovante do Debito/Credito:\n\n" + exceptionJasperReports.getMessage());
            exceptionJasperReports.printStackTrace();
        } catch (ExceptionPrint exceptionPrint) {
            Alerts.showAlertError("Erro", "Erro ao imprimir o comprovante do Debito/Credito:\n\n" + exceptionPrint.getMessage());
            exceptionPrint.printStackTrace();
        }
    }

    private static void printDuplicataDuasVias(NFCe nfce) {
        // Only store credit payments with status 1 are printed. For example, cash plus two active
        // store credit payments gives one call with two entries.
        if (nfce.getPagamentos() != null && !nfce.getPagamentos().isEmpty()) {
            List<NFCePagamento> listPagamentos = new ArrayList<>();
            for (NFCePagamento p : nfce.getPagamentos()) {
                if (p.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CREDITO_LOJA.getCodigo()) && p.getStatus().equals((short) 1)) {
                    listPagamentos.add(p);
                }
            }
            if (!listPagamentos.isEmpty()) {
                imprimirDuplicataDuasVias(listPagamentos);
            }
        }
    }

    private static void imprimirDuplicataDuasVias(List<NFCePagamento> listPagamento) {
        try {
            new PrintDuplicataDuasVias().printDuplicataDuasVias(listPagamento, getTipoImpressao());
        } catch (ExceptionJasperReports | ExceptionPrint e) {
            e.printStackTrace();
            Alerts.showAlertError("Erro", "Erro ao abrir a Duplicada:\n\n" + e.getMessage());
        }
    }

    /**
     * Builds one EPEC event for the note and sets the note to contingency status. For each
     * returned detail, the filter matches that same element only if its key equals the note's
     * access key. Any mismatch throws.
     */
    private static void setXMLEpecNFe(List<NFeEnviaEventoRet.NFEEnviaEventoRetDet> eventos, NFCe nfce) throws Exception {
        NFCeEventoEpec nfceEventoEpec = new NFCeEventoEpec();
        nfceEventoEpec.setNfce(nfce);
        nfce.setStatus(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getValue());
        nfce.setMotivo(EnumConstNFeStatus.NFCE_CRIADA_CONTIGENCIA_SEM_ENVIO.getDescricao());
        for (NFeEnviaEventoRet.NFEEnviaEventoRetDet nf : eventos) {
            Optional<NFeEnviaEventoRet.NFEEnviaEventoRetDet> found = eventos.stream().filter((i) -> i == nf && Objects.equals(nfceEventoEpec.getNfce().getChaveNFCe(), i.getChave())).findFirst();
            if (found.isPresent()) {
                String data = found.get().toString();
                // Each matching detail writes its XML file, fills the same event object and saves
                // it through the service bean. With several details, the last one's values remain.
                UtilXMLFile.saveOnFile(data, DIR_EVENTO_EPEC, nf.getChave() + ".xml");
                nfceEventoEpec.setXmlEpec(data.getBytes());
                nfceEventoEpec.setMotivo(nf.getMotivo());
                nfceEventoEpec.setStatus(nf.getCodigoStatus().shortValue());
                nfceEventoEpec.setNrProtocolo(nf.getNumeroProtocolo());
                nfceEventoEpec.setChave(nf.getChave());
                nfceEventoEpec.setDataHoraProt(nf.getDataHoraRegistro());
                ServiceNFCeEventoEpec seviceEpec = Main.getBean(ServiceNFCeEventoEpec.class);
                seviceEpec.save(nfceEventoEpec);
            } else {
                throw new ExceptionErroProgramacao("Ocorreu um erro ao comparar as notas enviadas com o retorno. Verifique a NF id " + nfceEventoEpec.getNfce().getNumero());
            }
        }
        // The event is attached even when the list is empty. In that case it holds only the note
        // reference and was never saved.
        nfce.setNfceEventoEpec(nfceEventoEpec);
    }

    /**
     * True when an EPEC event exists and its status differs from EVENTO_REG_NAO_VINC_NFE. A note
     * with no event gives false.
     */
    private static boolean isRejeicaoContingenciaEPEC(NFCe nfce) {
        if (nfce.getNfceEventoEpec() != null && !ToolMethods.isEquals(Integer.valueOf(nfce.getNfceEventoEpec().getStatus().intValue()), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValue())) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Signs the batch again without sending, only to restore the note XML, digest and QR URLs.
     */
    public static void recuperarXmlNFCe(NFCe nfce) throws Exception {
        NFCeOpcoes opcoes = StaticObjects.getOpcoes();
        Empresa empresa = nfce.getEmpresa();
        ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, UtilNFCe.getTipoEmissaoNFe(nfce));
        NFeLoteFaturamento lt = new AuxEnviaNota(StaticObjects.getOpcoes()).criarNotaEnvio(nfce.getLoteNotas());
        NFLoteEnvio loteEnvio = UtilNfeSendWebServices.getLoteAssinado(config, ConstNFeVersoes.VERSAO_20180005_1_20, lt);
        setXMLNFCe(loteEnvio.getNotas(), nfce);
    }

    /**
     * Queries the note by access key using the normal emission type, whatever type the note was
     * issued with. It fills the protocol number and the authorization date.
     */
    public static void recuperarXmlNFCeAutorizacao(NFCe nfce) throws Exception {
        try {
            NFCeOpcoes opcoes = StaticObjects.getOpcoes();
            TipoEmissaoNFe tipoEmissaoNFe = Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal();
            Empresa empresa = nfce.getEmpresa();
            ConfigCertificate config = new ConfigCertificate(empresa.getPessoa().getEndereco().getCidade().getUf(), opcoes, tipoEmissaoNFe);
            NFeConsultaNota consultaNota = new NFeConsultaNota();
            consultaNota.setChaveNFe(nfce.getChaveNFCe());
            ConsultaNFeRet stat = UtilNfeSendWebServices.consultarNota(config, ConstNFeVersoes.VERSAO_20180005_1_20, consultaNota);
            if (stat.getProtocolo() != null) {
                nfce.setNrProtocolo(stat.getProtocolo().getNumeroProtocolo());
                LocalDateTime dataRec = stat.getProtocolo().getDataRecebimento();
                nfce.setDataAutorizacao(Date.from(dataRec.atZone(ZoneId.systemDefault()).toInstant()));
                // The authorization XML is filled only when the note has none yet and its status
                // counts as authorized.
                if (stat.getProtocolo().getXml() != null && Objects.isNull(nfce.getXmlAutorizacao())) {
                    if (EnumConstNFeStatus.isStatusAutorizada(nfce.getStatus())) {
                        nfce.setXmlAutorizacao(stat.getProtocolo().getXml().getBytes());
                    }
                }
            }
        } catch (Throwable ex) {
            TLogger.get(UtilConsultaStatusNFCe.class).error(ex);
            throw ex;
        }
    }

    /**
     * Prints the PIX receipt. The alert text on failure uses the same debit/credit wording as the
     * TEF receipt.
     */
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
