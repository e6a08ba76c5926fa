/*
 * Prints a receipt for a single cash movement on the thermal printer. printResumoCompleto copies
 * the movement's user, amount, type, register, formatted date and note into the parameter map
 * inherited from PrintReport, along with the company's CNPJ, trade name and address. It then
 * chooses the print font and fills the template named by getPath from a one-element list holding
 * the movement before printing it.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.modeltemp.MovimentacaoCaixa;
import com.fenrevio.touchnfce.print.PrintReport;

import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintMovimentacaoCaixa extends PrintReport {

    /**
     * Every parameter must be put before generateReportListDataSource, because the template reads
     * them while it is being filled. A null anywhere in the company, person, complement, address,
     * city or state chain stops the call with a NullPointerException before printing.
     */
    public void printResumoCompleto(@NotNull MovimentacaoCaixa abert)
            throws ExceptionJasperReports, ExceptionPrint {
        getParams().put("USUARIO", abert.getUsuario().getPessoa().getNome());
        getParams().put("VALOR", abert.getValor());
        getParams().put("CNPJ", abert.getEmpresa().getPessoa().getComplemento().getCnpj());
        getParams().put("NOME", abert.getEmpresa().getPessoa().getNomeFantasia());
        getParams().put("LOGRADOURO", abert.getEmpresa().getPessoa().getEndereco().getLogradouro());
        getParams().put("NUMERO", abert.getEmpresa().getPessoa().getEndereco().getNumero());
        getParams().put("BAIRRO", abert.getEmpresa().getPessoa().getEndereco().getBairro());
        getParams().put("CIDADE", abert.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        getParams().put("UF", abert.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
        getParams().put("CEP", abert.getEmpresa().getPessoa().getEndereco().getCep());
        getParams().put("TIPO_MOVIMENTACAO", abert.getTipoMovimentacao());
        getParams().put("CAIXA", abert.getCaixa());

        getParams().put("DATA_MOVIMENTO", ToolDate.dateToStr(abert.getDataMovimento(), "dd/MM/yyyy HH:mm"));
        getParams().put("OBSERVACAO", abert.getObservacao());

        // The font setting comes from the register in StaticObjects, not from the movement. Values
        // other than the three named fonts fall back to the default sans-serif.
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }

        // The movement itself is the only row of the report's data source.
        List<MovimentacaoCaixa> data = new LinkedList<>();
        data.add(abert);

        JasperPrint jasperPrint = generateReportListDataSource(data);
        printOnParamTermicaPrinter(jasperPrint);
    }

    @Override
    public String getPath() {
        return "reports/caixa/movimentocaixa/COMPROVANTE_MOV_CAIXA.jasper";
    }

}
