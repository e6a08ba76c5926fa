/*
 * Prints a PIX receipt on the thermal printer for each PIX payment of an NFC-e whose status is 1.
 * For each such payment it sets the header parameters for series, number, company names, amount,
 * date and font. It then generates the report with the note as its single data row and prints it.
 * The return value tells whether any receipt was printed.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeMeioPagamento;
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

public class PrintComprovantePIX extends PrintReport {

    /**
     * The path is built from the working directory, so the reports folder must sit under the
     * directory the application started from; the path is also echoed to standard output.
     */
    @Override
    public String getPath() {
        String path = System.getProperty("user.dir")+"/reports/pix/COMPROVANTE_PIX.jasper";
        System.out.println(path);
        return path;
    }

    /**
     * Parameters are overwritten for each matching payment, so every receipt shows its own VALOR
     * while the other fields repeat. For example, two PIX payments of 10 and 20 print two receipts
     * and return true; a note with no PIX payment returns false.
     */
    public Boolean printPIX(@NotNull final NFCe nota) throws ExceptionJasperReports, ExceptionPrint {
        boolean printTef = false;
        for (NFCePagamento pag : nota.getPagamentos()) {
            // Only payments with status 1 count; any other status is skipped without printing.
            if (ToolMethods.isEquals(pag.getStatus(), (short) 1)) {
                if (ToolMethods.isEquals(pag.getTipoPagamentoNFe().getCodigo(), ConstNFeMeioPagamento.PIX.getCodigo())) {
                    getParams().put("SERIE", nota.getSerie());
                    getParams().put("NUMERO", nota.getNumero());
                    getParams().put("EMPRESA", nota.getEmpresa().getPessoa().getNome());
                    getParams().put("EMPRESA_FANTASIA", nota.getEmpresa().getPessoa().getNomeFantasia());
                    getParams().put("VALOR", pag.getValorLiquido());
                    getParams().put("DATA", nota.getDataEmissao());
                    if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
                    } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
                    } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
                    } else {
                        getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
                    }
                    // The note itself is the report's only data row, rebuilt fresh for each
                    // receipt.
                    List<NFCe> data = new LinkedList<>();
                    data.add(nota);
                    final JasperPrint jasperPrint = generateReportListDataSource(data);
                    printOnParamTermicaPrinter(jasperPrint);
                    printTef = true;
                }
            }
        }
        return printTef;
    }
}
