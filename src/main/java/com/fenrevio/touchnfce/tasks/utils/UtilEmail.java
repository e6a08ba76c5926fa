/*
 * Sends an issued fiscal note by email with its printed PDF and its XML attached. The public entry
 * point first validates the options and the note. It then gathers recipients from the consumer,
 * the billing unit's people and any extra addresses, and writes both attachments to temporary
 * files. Subject, body, sender and SMTP settings come from the options before the mail is sent.
 * The throwEx flag decides whether validation and sending failures propagate or become a null
 * result.
 */
package com.fenrevio.touchnfce.tasks.utils;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.LogEmail;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.textdynamic.ToolTextDynamic;
import com.fenrevio.touchnfce.controller.splash.ExceptionEmailNaoInformado;
import com.fenrevio.touchnfce.model.EmailPessoa;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeOpcoes;
import com.fenrevio.touchnfce.model.Pessoa;
import com.fenrevio.touchnfce.print.impl.PrintDanfce;
import com.fenrevio.touchnfce.print.impl.PrintDanfe;
import com.fenrevio.touchnfce.utils.UtilXML;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

/**
 * Usada para enviar Emails com notas Fiscais
 *
 */
public class UtilEmail {

    private static final TLogger logger = TLogger.get(UtilEmail.class);

    /**
     * Collects every problem rather than stopping at the first, one message per line. An empty
     * builder means the note may be sent; for example, missing server and missing XML yield two
     * lines.
     */
    private static StringBuilder isValidSendEmail(NFCeOpcoes opcoes, NFCe nfce, List<String> outrosEmails) {
        StringBuilder sb = new StringBuilder();
        if (opcoes.getServidorEmail() == null) {
            sb.append("Não foi definido um servidor de email em NFCe Opções.\n");
        }
        if (opcoes.getModeloEmail() == null) {
            sb.append("Não foi definido um modelo de email em NFCe Opções.\n");
        }
        if (nfce.getXml() == null) {
            sb.append("NFCe sem XML. A mesma foi enviada e autorizada?\n");
        }
        if (nfce.getXmlAutorizacao() == null) {
            sb.append("NFCe sem XML de autorização. A mesma foi enviada e autorizada?\n");
        }
        List<String> emails = getEmails(nfce, outrosEmails);
        if (emails.isEmpty()) {
            sb.append("Email para envio não informado ou o campo está nulo.\n");
        }
        return sb;
    }

    /**
     * Same as the four-argument version with no extra recipients.
     */
    public static LogEmail enviaNFePorEmail(NFCe nfce, NFCeOpcoes opcoes, boolean throwEx) throws Exception {
        return enviaNFePorEmail(nfce, opcoes, new LinkedList<String>(), throwEx);
    }

    public static LogEmail enviaNFePorEmail(NFCe nfce, NFCeOpcoes opcoes, List<String> outrosEmails, boolean throwEx) throws Exception {
        List<String> emails = getEmails(nfce, outrosEmails);

        StringBuilder sb = isValidSendEmail(opcoes, nfce, emails);
        if (sb.length() > 0) {
            // With throwEx false, a note that fails validation is silently skipped and the caller
            // gets null.
            if (throwEx) {
                throw new ExceptionEmailNaoInformado(sb.toString());
            } else {
                return null;
            }
        }

        try {
            Email email = new Email();
            email.addDestinatarios(emails.toArray(new String[]{}));
            String nameDocFiscal = "NFC-e";
            // Only the model 55 code switches the label to NF-e; every other model keeps NFC-e.
            // The label prefixes both attachment file names.
            if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), (EnumConstantsModeloDocFiscal.NFE_55.getCodigo()))) {
                nameDocFiscal = "NF-e";
            }
            File filePdf = createPrintDanfeNFCe(nameDocFiscal, nfce);
            File fileXml = createXmlNFCe(nameDocFiscal, nfce);

            email.addAnexos(filePdf);
            email.addAnexos(fileXml);
            email.setAssunto(opcoes.getModeloEmail().getTituloEmail());
            email.setCorpoMensagem(getCorpoMensagem(nfce, opcoes));
            email.setRemetente(nfce.getEmpresa().getPessoa().getNomeFantasia());
            Email.ServidorEmail server = new Email.ServidorEmail();
            server.setEmail(opcoes.getServidorEmail().getEmail());
            server.setPortaEmail(opcoes.getServidorEmail().getPortaEmail());
            server.setSenha(opcoes.getServidorEmail().getSenha());
            server.setServidor(opcoes.getServidorEmail().getServidor());
            email.setServidor(server);
            // The send call reports failure through the returned log's status instead of throwing,
            // so the status is checked below.
            LogEmail log = ToolSendEmail.sendEmailWhitoutException(email);
            // The temporary files are removed only on this path, after the send attempt returns.
            filePdf.delete();
            fileXml.delete();
            if (ToolMethods.isEquals(log.getStatus(), EnumConstantsStatus.ERRO)) {
                // Turns an error status into an exception carrying the logged exception's message,
                // which the catch below then rethrows or swallows.
                throw new Exception(log.getException().getMessage());
            }
            return log;
        } catch (Exception ex) {
            // With throwEx false, any failure, including a send error, yields null.
            if (throwEx) {
                throw ex;
            }
            return null;
        }
    }

    /**
     * Without a template, the plain description is used as the body. Otherwise the template is
     * rendered against the note's data. Sub-OS placeholders are answered with the literal text
     * "null". If rendering fails, the error is logged and the raw template text is sent
     * unrendered.
     */
    private static String getCorpoMensagem(NFCe nfce, NFCeOpcoes opcoes) {
        if (opcoes.getModeloEmail().getModelo() == null) {
            return opcoes.getModeloEmail().getDescricao();
        }
        try {
            ToolTextDynamic.HelperSubOSFinder listener = new ToolTextDynamic.HelperSubOSFinder() {
                @Override
                public String getSubOSText(Long aLong) {
                    return "null";
                }

                @Override
                public String getSubOSTextCond(Long aLong) {
                    return "null";
                }
            };
            return ToolTextDynamic.build(nfce, new String(opcoes.getModeloEmail().getModelo()), listener);
        } catch (Exception ex) {
            logger.error(ex);
            return new String(opcoes.getModeloEmail().getModelo());
        }
    }

    /**
     * Order is the consumer's address if non-empty, then the billing unit's person, then its
     * client's person, then the extra addresses. Duplicates are kept.
     */
    private static List<String> getEmails(NFCe nfce, List<String> outrosEmails) {
        List<String> emails = new LinkedList<>();
        if (nfce.getNfCeConsumidor() != null) {
            if (nfce.getNfCeConsumidor().getEmail() != null) {
                if (nfce.getNfCeConsumidor().getEmail().length() > 0) {
                    emails.add(nfce.getNfCeConsumidor().getEmail());
                }
            }
        }
        if (nfce.getUnidadeFatCliente() != null) {
            addEmails(nfce.getUnidadeFatCliente().getPessoa(), emails);
            addEmails(nfce.getUnidadeFatCliente().getCliente().getPessoa(), emails);
        }
        emails.addAll(outrosEmails);

        return emails;
    }

    /**
     * Only addresses whose active flag and send-note-data flag both equal 1 are added. A null flag
     * skips the address.
     */
    private static void addEmails(Pessoa pessoa, List<String> emails) {
        for (EmailPessoa em : pessoa.getComplemento().getEmails()) {
            if (em.getAtivo() != null)
                if (em.getAtivo().shortValue() == 1) {
                    if (em.getEnviarDadosNfe() != null) {
                        if (em.getEnviarDadosNfe().shortValue() == 1) {
                            emails.add(em.getEmail());
                        }
                    }
                }
        }
    }

    /**
     * The base name is label, number and series joined by underscores, e.g. "NFC-e_123_1" for
     * number 123, series 1. Model 55 prints a DANFE, others a DANFCE. Any print, report or file
     * error is logged and rethrown wrapped in ExceptionJasperReports.
     */
    private static File createPrintDanfeNFCe(String nameFile, NFCe nfce) throws ExceptionJasperReports {
        File filePdf = null;
        try {
            filePdf = ToolFile.createTempFile(nameFile + "_" + nfce.getNumero() + "_" + nfce.getSerie(),
                    ".pdf");
            if (ToolMethods.isEquals(nfce.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                new PrintDanfe().printDanfeWritteFile(nfce, filePdf);
            } else {
                new PrintDanfce().printDanfceWritteFile(nfce, filePdf, null);
            }
            return filePdf;
        } catch (ExceptionJasperReports | ExceptionPrint | JRException | FileNotFoundException ex) {
            ex.printStackTrace();
            logger.error("Erro ao imprimir DANFe. ", ex.getCause());
            throw new ExceptionJasperReports(ex.getMessage(), ex);
        }
    }

    /**
     * Uses the same base name as the PDF with an .xml extension. The content is the string built
     * by UtilXML.getXMLProcNFe for the note.
     */
    private static File createXmlNFCe(String nameFile, NFCe nfce) throws Exception {
        File fileXml = ToolFile.createTempFile(nameFile + "_" + nfce.getNumero() + "_" + nfce.getSerie(),
                ".xml");
        ToolFile.writeStringInFile(fileXml, UtilXML.getXMLProcNFe(nfce));
        return fileXml;
    }

}
