/*
 * Prints the TEF receipt copies held in a map under the keys 1viaTEF and 2viaTEF on the thermal
 * printer, using the same report file as PrintComprovanteTEF. Each non-empty copy is put into the
 * VIA parameter and printed as a report whose only data row is the map itself.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.print.PrintReport;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintComprovanteTransacaoGerencialTEF extends PrintReport {

    @Override
    public String getPath() {
        String path = System.getProperty("user.dir")+"/reports/tef/COMPROVANTE_TEF.jasper";
        System.out.println(path);
        return path;
    }

    /**
     * Each copy is optional, and a null or empty value skips it. A map with only 1viaTEF set
     * prints once, and one with neither prints nothing. The method returns true in every case, and
     * both values must be Strings or the cast throws ClassCastException.
     */
    public boolean printTEF(@NotNull final HashMap h) throws ExceptionJasperReports, ExceptionPrint {
        String via1 = (String) h.get("1viaTEF");
        String via2 = (String) h.get("2viaTEF");
        if (via1 != null && !via1.isEmpty()) {
            getParams().put("VIA", via1);
            List<HashMap> data = new LinkedList<>();
            // The same map supplies the VIA text and serves as the single data row, so its other
            // entries are what the report can read as fields.
            data.add(h);
            final JasperPrint jasperPrint = generateReportListDataSource(data);
            printOnParamTermicaPrinter(jasperPrint);
        }
        if (via2 != null && !via2.isEmpty()) {
            // The second copy overwrites VIA in the shared parameter map; everything else set
            // before stays the same.
            getParams().put("VIA", via2);
            List<HashMap> data2 = new LinkedList<>();
            data2.add(h);
            final JasperPrint jasperPrint2 = generateReportListDataSource(data2);
            printOnParamTermicaPrinter(jasperPrint2);
        }

        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }
        return true;
    }
}
