/*
 * Builds the DANFE report for a note from its stored XML and either prints it or writes it to a
 * PDF file. Layout and printer depend on tipoImpressaoDanfe, which is read from the options when
 * the instance is created. A value of 1 selects the A4 portrait layout and 2 the A4 landscape
 * layout, and both go to the laser printer. Any other value, including null, uses the simplified
 * coupon layout on the thermal printer. Both entry points fill the inherited parameter map with
 * URLs, authorization data, plate, mileage, logo and font, then wrap the XML in an ISO-8859-1
 * declaration and build one JasperPrint.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.print.PrintReport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintDanfe extends PrintReport {

    /**
     * Read once at construction, so an instance keeps its print type even if the options change
     * later; both getPath and the print loop depend on this field.
     */
    private Short tipoImpressaoDanfe = StaticObjects.getOpcoes().getTipoImpressaoDanfeNfe();

    public PrintDanfe() {
    }

    public void printDanfce(@NotNull NFCe nota, Short nrImpressoes) throws ExceptionJasperReports, ExceptionPrint {
        // Only null is replaced by one; a zero or negative count is kept, and the loop below then
        // runs no times.
        nrImpressoes = (nrImpressoes == null ? 1 : nrImpressoes);
        // No decimal-places parameter is set here; every value goes into the inherited map and
        // overwrites any earlier value under the same key.
        getParams().put("URL_CONSULTA", nota.getUrlConsulta());
        getParams().put("URL_QR_CODE", nota.getUrlQrCode());
        getParams().put("PROTOCOLO_AUTORIZACAO", nota.getNrProtocolo());
        getParams().put("DATA_AUTORIZACAO", nota.getDataAutorizacao());
        getParams().put("PLACA", getPlaca(nota));
        getParams().put("KM", getKM(nota));
        // Null when no logo is configured; otherwise it is a JasperReports image renderer built
        // from the configured logo.
        getParams().put("LOGO_RELATORIO", getLogoRelatorio(nota));

        //SETA TIPO DE FONTE DE IMPRESSÃO, CONFORME ESPECIFICADO NO PDV
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else { // POR PADRAO USA SANS_SERIF
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }

        // new String(byte[]) decodes with the platform default charset.
        String xml = new String(nota.getXml());
        // This path cleans the text with clearInvalidUTF8Char, while printDanfeWritteFile uses
        // clearSpecialCharacXMLFile, so the printed and the saved report are built from
        // differently cleaned XML.
        xml = ToolString.clearInvalidUTF8Char(xml);
        StringBuilder sbb = new StringBuilder();
        // The declaration matches the ISO-8859-1 encoding used by getBytes below; characters
        // outside that charset become '?'.
        sbb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>");
        sbb.append(xml);
        JasperPrint jasperPrint = generateReportXMLSource(
                new ByteArrayInputStream(
                                (sbb.toString()).getBytes(StandardCharsets.ISO_8859_1)),
                "/NFe/infNFe");

        for (int i = 0; i < nrImpressoes; i++) {
            // The printer is chosen per copy from the same field getPath uses, so layout and
            // printer always agree: 1 or 2 send an A4 layout to the laser printer, and anything
            // else sends the coupon layout to the thermal printer.
            if (tipoImpressaoDanfe != null && (tipoImpressaoDanfe.equals((short) 1) || tipoImpressaoDanfe.equals((short) 2))) {
                printOnParamLaserPrinter(jasperPrint);
            } else {
                printOnParamTermicaPrinter(jasperPrint);
            }
        }
    }

    /**
     * Prepares the same parameters as printDanfce and writes one PDF to the given file; the layout
     * still follows tipoImpressaoDanfe through getPath.
     */
    public void printDanfeWritteFile(@NotNull NFCe nota, File file) throws ExceptionJasperReports, ExceptionPrint, FileNotFoundException, JRException {
        getParams().put("URL_CONSULTA", nota.getUrlConsulta());
        getParams().put("URL_QR_CODE", nota.getUrlQrCode());
        getParams().put("PROTOCOLO_AUTORIZACAO", nota.getNrProtocolo());
        getParams().put("DATA_AUTORIZACAO", nota.getDataAutorizacao());
        getParams().put("PLACA", getPlaca(nota));
        getParams().put("KM", getKM(nota));
        getParams().put("LOGO_RELATORIO", getLogoRelatorio(nota));

        //SETA TIPO DE FONTE DE IMPRESSÃO, CONFORME ESPECIFICADO NO PDV
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else { // POR PADRAO USA SANS_SERIF
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }

        String xml = new String(nota.getXml());
        xml = ToolString.clearSpecialCharacXMLFile(xml);
        StringBuilder sbb = new StringBuilder();
        sbb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>");
        sbb.append(xml);
        JasperPrint jasperPrint = generateReportXMLSource(
                new ByteArrayInputStream(
                                (sbb.toString()).getBytes(StandardCharsets.ISO_8859_1)),
                "/NFe/infNFe");
        writterReportInPDF(jasperPrint, file);
    }

    @Override
    public String getPath() {
        // Starts from the simplified coupon layout and switches only for 1 or 2; for example, 2
        // yields danfepaisagem/OUTROS_NFE_PAISAGEM_A4_XML.jasper, and null or 3 keep the coupon
        // file.
        String path = System.getProperty("user.dir") + "/reports/danfe/nfe/danfesimplificado/OUTROS_NCFE_RETRATO_CUPOM_XML.jasper";
        if (ToolMethods.isEquals(tipoImpressaoDanfe, (short) 1)) {
            path = System.getProperty("user.dir") + "/reports/danfe/nfe/danferetrato/OUTROS_NFE_RETRATO_A4_XML.jasper";

        } else if (ToolMethods.isEquals(tipoImpressaoDanfe, (short) 2)) {
            path = System.getProperty("user.dir") + "/reports/danfe/nfe/danfepaisagem/OUTROS_NFE_PAISAGEM_A4_XML.jasper";
        }
        // Every call logs the chosen path to standard output.
        System.out.println(path);
        return path;
    }

    private String getPlaca(NFCe nota) {
        String placa = "";
        // An absent plate becomes an empty string, so the report parameter is never null.
        if (nota.getPlacaVeiculo() == null) {
            return "";
        }

        return nota.getPlacaVeiculo();
    }

    private String getKM(NFCe nota) {
        String km = "";
        // Only a positive mileage is printed; null, zero or a negative value give an empty string,
        // and 80 becomes "80".
        if (nota.getKm() != null && nota.getKm() > 0) {
            return String.valueOf(nota.getKm());
        }
        return "";
    }

    private Object getLogoRelatorio(NFCe nota) {
        // Without a configured logo the parameter is null; otherwise getInstance wraps the
        // configured logo for the report.
        if (StaticObjects.getOpcoes().getLogoNfce() == null) {
            return null;
        }
        return JRImageRenderer.getInstance(StaticObjects.getOpcoes().getLogoNfce());
    }

}
