/*
 * Prints a calibration receipt for pre-fueling records on the thermal printer.
 * printComprovanteAfericao fills the header parameters from the company held in StaticObjects and
 * from the current time, then picks the font from the register setting. It builds one row map per
 * record with tank, pump, nozzle, product, meter readings and values. It then generates and prints
 * the report through the PrintReport helpers, and a null or empty list prints nothing.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCeAfericaoPreAbastecimento;
import com.fenrevio.touchnfce.print.PrintReport;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintAfericaoAbastecimento extends PrintReport {

    @Override
    public String getPath() {
        return "reports/abastecimento/preabastecimento/comprovanteafericao/COMPROVANTE_AFERICAO_PRE_ABASTECIMENTO.jasper";
    }

    /**
     * Despite the NotNull annotation, a null or empty list returns early before any parameter is
     * set, so nothing is generated or printed.
     */
    public void printComprovanteAfericao(@NotNull List<NFCeAfericaoPreAbastecimento> list) throws ExceptionJasperReports, ExceptionPrint {
        List<HashMap> data = new LinkedList<>();
        if (list == null || list.isEmpty()) {
            return;
        }
        // The timestamp is the moment of printing, not a date stored on the records, formatted as
        // day/month/year with hours and minutes.
        getParams().put("DATA_AFERICAO", ToolDate.dateToStr(new Date(), "dd/MM/yyyy HH:mm"));
        // Company details come from the global StaticObjects company rather than from the records,
        // so every row shares one header.
        getParams().put("CNPJ", StaticObjects.getEmpresa().getPessoa().getComplemento().getCnpj());
        getParams().put("NOME", StaticObjects.getEmpresa().getPessoa().getNomeFantasia());
        getParams().put("LOGRADOURO", StaticObjects.getEmpresa().getPessoa().getEndereco().getLogradouro());
        getParams().put("NUMERO", StaticObjects.getEmpresa().getPessoa().getEndereco().getNumero());
        getParams().put("BAIRRO", StaticObjects.getEmpresa().getPessoa().getEndereco().getBairro());
        getParams().put("CIDADE", StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        getParams().put("UF", StaticObjects.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
        getParams().put("CEP", StaticObjects.getEmpresa().getPessoa().getEndereco().getCep());
        // Three known font constants pass through as they are; any other configured value gets
        // SANS_SERIF_PADRAO.
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }
        /*ITENS*/
        for (NFCeAfericaoPreAbastecimento vo : list) {
            HashMap h = new HashMap();
            // Each record must reach its nozzle, tank, pump and product chain. A null link throws
            // inside this loop, before the report is generated, so nothing at all is printed.
            h.put("ID_TANQUE", vo.getPreAbastecimento().getBico().getTanqueCombustivel().getIdentificador());
            h.put("DESCRICAO_TANQUE", vo.getPreAbastecimento().getBico().getTanqueCombustivel());
            h.put("ID_BOMBA", vo.getPreAbastecimento().getBico().getBombaCombustivel().getIdentificador());
            h.put("DESCRICAO_BOMBA", vo.getPreAbastecimento().getBico().getBombaCombustivel().getDescricao());
            h.put("ID_BICO", vo.getPreAbastecimento().getBico().getIdentificador());
            h.put("DESCRICAO_BICO", vo.getPreAbastecimento().getBico().getDescricao());
            h.put("PRODUTO", vo.getPreAbastecimento().getBico().getGradeCor().getProdutoGrade().getProduto().getNome());
            // The readings, volume and total go through ToolFormatter.arrredondarNumero with 2 as
            // the precision argument, while VALOR_UNITARIO is passed as stored.
            h.put("ENCERRANTE_INICIAL", ToolFormatter.arrredondarNumero(vo.getVlrEncerranteInicial(), 2));
            h.put("ENCERRANTE_FINAL", ToolFormatter.arrredondarNumero(vo.getVlrEncerranteFinal(), 2));
            h.put("VALOR_UNITARIO", vo.getPreAbastecimento().getValorUnitario());
            h.put("VOLUME", ToolFormatter.arrredondarNumero(vo.getPreAbastecimento().getQuantidade(), 2));
            h.put("VALOR_TOTAL", ToolFormatter.arrredondarNumero(vo.getPreAbastecimento().getValorTotal(), 2));
            data.add(h);
        }
        // Rows follow the input list's order, one per record; for example, a list of four
        // calibrations yields four detail rows on a single receipt.
        JasperPrint jasperPrint = generateReportListDataSource(data);
        printOnParamTermicaPrinter(jasperPrint);
    }
}
