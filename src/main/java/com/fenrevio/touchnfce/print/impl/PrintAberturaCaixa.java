/*
 * Prints the cash-register opening receipt on the thermal printer. imprimeComprovante copies the
 * opening data from an NFCeControleCaixa into an AberturaCaixa. When the company type code is 6,
 * it also adds the nozzle readings fetched through UtilCentralAbastecimento, then hands the result
 * to printResumoCompleto. That method loads the header values into the inherited getParams() map
 * and turns each reading into a one-row map. It passes the rows to generateReportListDataSource
 * and sends the result to printOnParamTermicaPrinter. Report and print failures are logged and
 * shown as an error alert instead of reaching the caller.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.controller.Alerts;
import com.fenrevio.touchnfce.controller.caixa.AberturaCaixaController;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.modeltemp.AberturaCaixa;
import com.fenrevio.touchnfce.modeltemp.AberturaCaixa.AberturaCaixaEncerrantes;
import com.fenrevio.touchnfce.print.PrintReport;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintAberturaCaixa extends PrintReport {

    /**
     * Expects abertCaixa and its NFCeCaixa to be non-null, since both are dereferenced before any
     * check.
     */
    public void imprimeComprovante (NFCeControleCaixa abertCaixa){
        try {
            AberturaCaixa abert = new AberturaCaixa();
            abert.setDataAbertura(abertCaixa.getDataAbertura());
            abert.setEmpresa(abertCaixa.getNFCeCaixa().getEmpresa());
            abert.setUsuario(abertCaixa.getUsuario());
            abert.setCaixa(abertCaixa.getNFCeCaixa().getDescricao());
            // The opening movement is optional; without one, the supply value on AberturaCaixa is
            // simply not set here.
            if(abertCaixa.getNFCeMovCaixaAbertura() != null){
                abert.setSuprimento(abertCaixa.getNFCeMovCaixaAbertura().getValor());
            }
            // Readings are added only when the company's type code equals 6; for any other type
            // the encerrantes stay as AberturaCaixa holds them.
            if (ToolMethods.isEquals(StaticObjects.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo().shortValue(), (short) 6)) {
                abert.setEncerrantes(getEncerrantesAberturaCaixa(abertCaixa));
            }
            // A separate instance does the printing, so the report parameters go into that
            // instance's getParams() map, not this one's.
            new PrintAberturaCaixa().printResumoCompleto(abert);
        } catch (ExceptionJasperReports | ExceptionPrint ex) {
            Logger.getLogger(AberturaCaixaController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.showAlertError(ex.getMessage());
        }
    }

    /**
     * Builds one AberturaCaixaEncerrantes per reading found for this control with the open status
     * value, pairing the nozzle description with its quantity. A null or empty lookup gives an
     * empty list, never null; for example, three readings give three entries in lookup order.
     */
    private List<AberturaCaixaEncerrantes> getEncerrantesAberturaCaixa(NFCeControleCaixa abertCaixa) {
        List<AberturaCaixaEncerrantes> aux = new ArrayList<AberturaCaixaEncerrantes>();
        List<NFCeEncerranteAbastecimento> encerrantes = UtilCentralAbastecimento.get().getEncerranteAbastecimentoByControleCaixa(abertCaixa, EnumConstAbertoFechado.ABERTO.value);
        if(encerrantes != null && !encerrantes.isEmpty()){
            for (NFCeEncerranteAbastecimento e : encerrantes) {
                aux.add(new AberturaCaixaEncerrantes(e.getBico().getDescricao(), e.getQuantidade()));
            }
        }
        return aux;
    }

    /**
     * The path is relative, unlike the TEF and PIX receipts, which build theirs from user.dir.
     */
    @Override
    public String getPath() {
        return "reports/caixa/aberturacaixa/COMPROVANTE_ABERT_CAIXA.jasper";
    }

    /**
     * Needs abert's usuario, the empresa with its whole address chain, and a non-null encerrantes
     * list, because each is dereferenced without checks. Header values go into the params, while
     * data becomes the report's detail rows.
     */
    public void printResumoCompleto(@NotNull AberturaCaixa abert) throws ExceptionJasperReports, ExceptionPrint {
        List<HashMap> data = new LinkedList<>();
        getParams().put("DATA_ABERTURA", ToolDate.dateToStr(abert.getDataAbertura(), "dd/MM/yyyy HH:mm"));
        getParams().put("USUARIO", abert.getUsuario().getPessoa().getNome());
        getParams().put("VALOR_SUPRIMENTO", abert.getSuprimento());
        getParams().put("CNPJ", abert.getEmpresa().getPessoa().getComplemento().getCnpj());
        getParams().put("NOME", abert.getEmpresa().getPessoa().getNomeFantasia());
        getParams().put("LOGRADOURO", abert.getEmpresa().getPessoa().getEndereco().getLogradouro());
        getParams().put("NUMERO", abert.getEmpresa().getPessoa().getEndereco().getNumero());
        getParams().put("BAIRRO", abert.getEmpresa().getPessoa().getEndereco().getBairro());
        getParams().put("CIDADE", abert.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        getParams().put("UF", abert.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
        getParams().put("CEP", abert.getEmpresa().getPessoa().getEndereco().getCep());
        getParams().put("CAIXA", abert.getCaixa());
        // Sets TIPO_FONTE from the register's configured font. The three known constants pass
        // through as they are, and any value matching none of them falls back to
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
        for (AberturaCaixaEncerrantes e : abert.getEncerrantes()) {
            // The keys BICO and ENCERRANTE_INICIAL in each row map are the report's field names.
            // An empty encerrantes list produces a report with header values but no detail rows.
            HashMap h = new HashMap();
            h.put("BICO", e.getBico());
            h.put("ENCERRANTE_INICIAL", e.getEncerranteInicial());
            data.add(h);
        }
        // Generation runs only after every parameter above is in place, so the header values are
        // included in the filled report.
        JasperPrint jasperPrint = generateReportListDataSource(data);
        printOnParamTermicaPrinter(jasperPrint);
    }
}
