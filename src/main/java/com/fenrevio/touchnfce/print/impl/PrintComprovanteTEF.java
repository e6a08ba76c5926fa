/*
 * Prints the card-transaction receipts stored with an NFC-e's payments. For each payment with
 * status 1 that carries an NFCePagamentoCDC record, it sets the header parameters. It then prints
 * twice on the thermal printer, first with the via 1 text in the VIA parameter and then with via
 * 2. Returns whether at least one payment was printed.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.print.PrintReport;

import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintComprovanteTEF extends PrintReport {

    @Override
    public String getPath() {
        String path = System.getProperty("user.dir")+"/reports/tef/COMPROVANTE_TEF.jasper";
        System.out.println(path);
        return path;
    }

    /**
     * For example, a note with one card payment carrying a CDC record and one payment without it
     * prints two slips and returns true. A note with no such payment returns false.
     */
    public Boolean printTEF(@NotNull final NFCe nota) throws ExceptionJasperReports, ExceptionPrint {
        boolean printTef = false;
        for (NFCePagamento pag : nota.getPagamentos()) {
            // Status is compared by calling equals on the value itself, so every payment must have
            // a non-null status.
            if (pag.getStatus().equals((short) 1)) {
                // The CDC record holds the receipt text; payments without it produce no slip.
                if (pag.getNfcePagamentoCDC() != null) {
                    getParams().put("SERIE", nota.getSerie());
                    getParams().put("NUMERO", nota.getNumero());
                    getParams().put("EMPRESA", nota.getEmpresa().getPessoa().getNome());
                    getParams().put("EMPRESA_FANTASIA", nota.getEmpresa().getPessoa().getNomeFantasia());
                    getParams().put("VIA", pag.getNfcePagamentoCDC().getVia1());
                    if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
                    } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
                    } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
                    } else {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
                    }
                    List<NFCe> data = new LinkedList<>();
                    data.add(nota);
                    final JasperPrint jasperPrint = generateReportListDataSource(data);
                    printOnParamTermicaPrinter(jasperPrint);
                    //segunda via
                    getParams().put("VIA", pag.getNfcePagamentoCDC().getVia2());
                    List<NFCe> data2 = new LinkedList<>();
                    data2.add(nota);
                    final JasperPrint jasperPrint2 = generateReportListDataSource(data2);
                    printOnParamTermicaPrinter(jasperPrint2);
                    printTef = true;
                }
            }
        }
        return printTef;
    }
}
