/*
 * Base for Jasper reports: subclasses give the compiled report path, and the shared params map
 * goes into every fill. A report is filled from a bean list or from XML, then saved as PDF or
 * printed. Printing uses the thermal or laser printer named in local configuration, the default
 * printer, or a given PrintService. Fill, export and print failures are printed, logged and
 * rethrown as ExceptionJasperReports.
 */
package com.fenrevio.touchnfce.print;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.system.ToolSystem;
import com.fenrevio.touchnfce.StaticObjects;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

public abstract class PrintReport<V> {

    /**
     * One mutable map per instance, reached through getParams; callers put entries into it before
     * filling, and it is reused by every later fill.
     */
    private Map<String, Object> params = new HashMap<>();

    public JasperPrint generateReportListDataSource(List data) throws ExceptionJasperReports {
        try {
            JasperPrint jasperPrint = null;
            // getPath is taken as a file path, so JasperFillManager loads the compiled report from
            // disk on each fill.
            jasperPrint = JasperFillManager.fillReport(this.getPath(), this.getParams(), new JRBeanCollectionDataSource(data));
            return jasperPrint;
        } catch (JRException e) {
            e.printStackTrace();
            TLogger.get(PrintReport.class).error(e.getClass(), e);
            throw new ExceptionJasperReports(e.getMessage(), e);
        }
    }

    public JasperPrint generateReportXMLSource(InputStream xml, String startTag) throws ExceptionJasperReports {
        try {
            JasperPrint jasperPrint = null;
            // startTag is the JRXmlDataSource select expression; each node it matches becomes one
            // report record.
            jasperPrint = JasperFillManager.fillReport(this.getPath(), this.getParams(), new JRXmlDataSource(xml, startTag));
            return jasperPrint;
        } catch (JRException e) {
            e.printStackTrace();
            TLogger.get(PrintReport.class).error(e.getClass(), e);
            throw new ExceptionJasperReports(e.getMessage(), e);
        }
    }

    public void writterReportInPDF(JasperPrint jasperPrint, File file) throws ExceptionJasperReports {
        try {
            // The whole PDF is built in memory as a byte array before writing, so very large
            // reports need enough heap.
            byte[] array = JasperExportManager.exportReportToPdf(jasperPrint);
            ToolFile.writeBytesOnFile(file, array);
        } catch (JRException | ExceptionIO e) {
            e.printStackTrace();
            TLogger.get(PrintReport.class).error(e.getClass(), e);
            throw new ExceptionJasperReports(e.getMessage(), e);
        }
    }

    public void printOnParamTermicaPrinter(JasperPrint print) throws ExceptionJasperReports {
        PrintService printer = null;
        // Falls back to the default printer when there is no local configuration, the thermal
        // printer name is blank, or no printer with that name is found.
        if (StaticObjects.getDadosConfiguracaoLocal() != null
                && ToolMethods.isStrWithData(StaticObjects.getDadosConfiguracaoLocal().getNomeImpressoraTermica())) {
            printer = ToolSystem.getPrinter(StaticObjects.getDadosConfiguracaoLocal().getNomeImpressoraTermica());
        }
        if (printer == null) {
            printer = ToolSystem.getDefaultPrinter();
        }
        printOnSelectedPrinter(print, printer);
    }

    public void printOnParamLaserPrinter(JasperPrint print) throws ExceptionJasperReports {
        PrintService printer = null;
        // Same fallback order as the thermal version, using the laser printer name.
        if (StaticObjects.getDadosConfiguracaoLocal() != null
                && ToolMethods.isStrWithData(StaticObjects.getDadosConfiguracaoLocal().getNomeImpressoraLaser())) {
            printer = ToolSystem.getPrinter(StaticObjects.getDadosConfiguracaoLocal().getNomeImpressoraLaser());
        }
        if (printer == null) {
            printer = ToolSystem.getDefaultPrinter();
        }
        printOnSelectedPrinter(print, printer);
    }

    public void printOnParamLaserPrinter(PDDocument documento) throws ExceptionJasperReports, PrinterException, IOException {
        PrintService printer = null;
        if (StaticObjects.getDadosConfiguracaoLocal() != null
                && ToolMethods.isStrWithData(StaticObjects.getDadosConfiguracaoLocal().getNomeImpressoraLaser())) {
            printer = ToolSystem.getPrinter(StaticObjects.getDadosConfiguracaoLocal().getNomeImpressoraLaser());
        }
        if (printer == null) {
            printer = ToolSystem.getDefaultPrinter();
        }

        // The document is closed in the finally block even when printing fails, so callers hand it
        // over and must not use it afterwards.
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPageable(new PDFPageable(documento));
            job.setPrintService(printer);
            job.print();
        } finally {
            documento.close();
        }
    }

    public void printOnDefaultPrinter(JasperPrint print) throws ExceptionJasperReports {
        try {
            // false suppresses the print dialog, so the report goes straight to the system default
            // printer.
            JasperPrintManager.printReport(print, false);
        } catch (JRException e) {
            e.printStackTrace();
            TLogger.get(PrintReport.class).error(e.getClass(), e);
            throw new ExceptionJasperReports(e.getMessage(), e);
        }
    }

    public void printOnSelectedPrinter(JasperPrint print, PrintService impressora) throws ExceptionJasperReports {
        try {
            PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
            // Selects the target by its name attribute, so the exporter prints to the service with
            // that name rather than using the object directly.
            printServiceAttributeSet.add(new PrinterName(impressora.getName(), null));
            JRPrintServiceExporter exporter = new JRPrintServiceExporter();
            exporter.setExporterInput(new SimpleExporterInput(print));
            SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
            configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
            // Both dialogs are turned off so printing runs without user interaction.
            configuration.setDisplayPageDialog(false);
            configuration.setDisplayPrintDialog(false);
            exporter.setConfiguration(configuration);
            exporter.exportReport();
        } catch (JRException e) {
            e.printStackTrace();
            TLogger.get(PrintReport.class).error(e.getClass(), e);
            throw new ExceptionJasperReports(e.getMessage(), e);
        }
    }

    /**
     * Path of the compiled report file that each generate method fills.
     */
    public abstract String getPath();

    public Map<String, Object> getParams() {
        return params;
    }
}
