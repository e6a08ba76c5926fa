package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.touchnfce.constants.ConstantsNFCe;
import com.fenrevio.touchnfce.model.NFCe;

import java.io.File;

public class UtilXML {

    private static final String NAMESPACE_NFE = "http://www.portalfiscal.inf.br/nfe";
    private static final String VERSAO_NFE = "4.00";

    /**
     * Keeps a copy of the unsigned lot in a temp file named after the lot, for checking what was
     * sent when SEFAZ rejects it.
     */
    public static void writeTempFileEnvio(String idLote, String xml) throws ExceptionIO {
        File f = ToolFile.createTempFile("lote_envio_" + idLote + "_", ".xml");
        ToolFile.writeStringInFile(f, xml);
    }

    /**
     * Builds the nfeProc document: the signed NFe followed by its authorization protocol. A note
     * without protocol (not authorized yet) gives the NFe alone.
     */
    public static String getXMLProcNFe(NFCe nfce) {
        if (nfce.getXml() == null || nfce.getXml().length == 0) {
            throw new IllegalStateException("XML da NFCe " + nfce.getNumero() + " não foi gerado.");
        }
        String nfe = semDeclaracao(new String(nfce.getXml(), ConstantsNFCe.CHARSET_ISO_8889));
        if (nfce.getXmlAutorizacao() == null || nfce.getXmlAutorizacao().length == 0) {
            return nfe;
        }
        String prot = semDeclaracao(new String(nfce.getXmlAutorizacao(), ConstantsNFCe.CHARSET_ISO_8889));
        // Only the infProt part may have been stored; it is then wrapped in protNFe.
        if (!prot.contains("<protNFe")) {
            prot = "<protNFe versao=\"" + VERSAO_NFE + "\">" + prot + "</protNFe>";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<nfeProc xmlns=\"").append(NAMESPACE_NFE).append("\" versao=\"").append(VERSAO_NFE).append("\">");
        sb.append(nfe);
        sb.append(prot);
        sb.append("</nfeProc>");
        return sb.toString();
    }

    private static String semDeclaracao(String xml) {
        String ret = xml.trim();
        if (ret.startsWith("<?xml")) {
            ret = ret.substring(ret.indexOf("?>") + 2).trim();
        }
        return ret;
    }
}
