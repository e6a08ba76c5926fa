/*
 * Builds the NFC-e receipt report from a note's stored XML and either sends it to the thermal
 * printer or writes it to a PDF file. Both entry points first store the copy type in tipoVia. They
 * then fill the inherited parameter map with decimal places, query and QR code URLs, authorization
 * data, vehicle plate, mileage and a font taken from the register settings. Last, they wrap the
 * XML in an ISO-8859-1 declaration and build one JasperPrint from it. getPath reads tipoVia to
 * pick which compiled layout applies.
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
import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintDanfce extends PrintReport {

    /**
     * Copy type of the current call: null selects the complete layout, 0 the establishment copy,
     * and any other value the consumer copy.
     */
    private Short tipoVia;

    public PrintDanfce() {
    }

    public void printDanfce(@NotNull NFCe nota, Short tipoVia, Short nrCopias) throws ExceptionJasperReports, ExceptionPrint {
        // A missing or non-positive count becomes one copy, so a call prints at least once; 0 or
        // -2 prints once, while 3 prints three times.
        if(nrCopias == null || nrCopias <= 0) {
            nrCopias = 1;
        }
        // Set before anything else so that getPath, which reads this field, sees this call's copy
        // type and not one left by an earlier call.
        setTipoVia(tipoVia);
        // Values go into the map inherited from PrintReport, and put replaces whatever an earlier
        // call on this instance left under the same key.
        getParams().put("P_NR_CASAS_DECIMAIS", StaticObjects.getOpcoes().getNrCasasDecValor());
        getParams().put("URL_CONSULTA", nota.getUrlConsulta());
        getParams().put("URL_QR_CODE", nota.getUrlQrCode());
        getParams().put("PROTOCOLO_AUTORIZACAO", nota.getNrProtocolo());
        getParams().put("DATA_AUTORIZACAO", nota.getDataAutorizacao());
        getParams().put("PLACA", getPlaca(nota));
        getParams().put("KM", getKM(nota));

        //SETA TIPO DE FONTE DE IMPRESSÃO, CONFORME ESPECIFICADO NO PDV
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            // Only the three named fonts are passed through as configured; any other configured
            // value falls to the sans-serif default below.
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else { // POR PADRAO USA SANS_SERIF
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }

        // new String(byte[]) decodes with the platform default charset, so the stored bytes are
        // read in whatever encoding the JVM runs with.
        String xml = new String(nota.getXml());
        xml = ToolString.clearSpecialCharacXMLFile(xml);
        StringBuilder sbb = new StringBuilder();
        // The declaration names ISO-8859-1 to match the getBytes call below; characters outside
        // that charset are encoded as '?' instead of raising an error.
        sbb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>");
        sbb.append(xml);
        // The report is built once and the same JasperPrint is reused for every copy; /NFe/infNFe
        // is the node path passed along with the XML stream.
        JasperPrint jasperPrint = generateReportXMLSource(
                new ByteArrayInputStream(
                                (sbb.toString()).getBytes(StandardCharsets.ISO_8859_1)),
                "/NFe/infNFe");

        for (int i = 0; i < nrCopias; i++) {
            printOnParamTermicaPrinter(jasperPrint);
        }
    }

    /**
     * Prepares the same parameters and XML as printDanfce, but writes the single JasperPrint to
     * the given file as PDF; there is no copy count on this path.
     */
    public void printDanfceWritteFile(@NotNull NFCe nota, File file, Short tipoVia) throws ExceptionJasperReports, ExceptionPrint, FileNotFoundException, JRException {
        setTipoVia(tipoVia);
        getParams().put("P_NR_CASAS_DECIMAIS", StaticObjects.getOpcoes().getNrCasasDecValor());
        getParams().put("URL_CONSULTA", nota.getUrlConsulta());
        getParams().put("URL_QR_CODE", nota.getUrlQrCode());
        getParams().put("PROTOCOLO_AUTORIZACAO", nota.getNrProtocolo());
        getParams().put("DATA_AUTORIZACAO", nota.getDataAutorizacao());
        getParams().put("PLACA", getPlaca(nota));
        getParams().put("KM", getKM(nota));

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

    /**
     * Chooses a .jasper file under reports/danfe/nfce in the working directory from tipoVia: null
     * gives the complete layout, 0 the establishment copy, and any other value, such as 1, the
     * consumer copy.
     */
    @Override
    public String getPath() {
        String path = "";
        if (getTipoVia() == null) {
            path = System.getProperty("user.dir") + "/reports/danfe/nfce/OUTROS_DANFE_NFCE_COMPLETO.jasper";
            return path;
        }
        if (getTipoVia().equals((short) 0)) {
            path = System.getProperty("user.dir") + "/reports/danfe/nfce/OUTROS_DANFE_NFCE_COMPLETO_ESTABELECIMENTO.jasper";
        } else {
            path = System.getProperty("user.dir") + "/reports/danfe/nfce/OUTROS_DANFE_NFCE_COMPLETO_CONSUMIDOR.jasper";
        }
        // Only the two non-null branches log the chosen path to standard output.
        System.out.println(path);
        return path;
    }

    public Short getTipoVia() {
        return tipoVia;
    }

    public void setTipoVia(Short tipoVia) {
        this.tipoVia = tipoVia;
    }

    private String getPlaca(NFCe nota) {
        String placa = "";
        // The plate is returned as stored, or as an empty string when absent, so the report
        // parameter is never null.
        if (nota.getPlacaVeiculo() == null) {
            return "";
        }

        return nota.getPlacaVeiculo();
    }

    private String getKM(NFCe nota) {
        String km = "";
        // Only a positive mileage is shown; null, zero or a negative value give an empty string,
        // and 1520 becomes "1520".
        if (nota.getKm() != null && nota.getKm() > 0) {
            return String.valueOf(nota.getKm());
        }
        return "";
    }
}
