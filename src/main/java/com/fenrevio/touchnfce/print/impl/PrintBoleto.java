/*
 * Loads a PDF file with PDFBox and sends it to the configured laser printer through
 * printOnParamLaserPrinter, with all the work done in the constructor.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.touchnfce.print.PrintReport;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;

public class PrintBoleto extends PrintReport {

    /**
     * Try-with-resources closes the document after printing. Load and printer errors are logged
     * and not rethrown, so only ExceptionJasperReports can reach the caller.
     */
    public PrintBoleto(@NotNull final File aux) throws ExceptionJasperReports {
        try (PDDocument document = PDDocument.load(aux)) {

            printOnParamLaserPrinter(document);

        }catch (IOException ex) {
            Logger.getLogger(PrintBoleto.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PrinterException ex) {
            Logger.getLogger(PrintBoleto.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * No compiled report is used for PDF printing, so no report path is given.
     */
    @Override
    public String getPath() {
        return "";
    }
}
