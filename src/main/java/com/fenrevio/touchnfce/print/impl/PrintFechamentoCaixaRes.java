/*
 * Prints the cash-register closing summary on the thermal printer. printResumoCompleto copies the
 * closing record's times, user and totals into the report parameter map inherited from
 * PrintReport, along with the company's identity and address and the register description, and
 * then picks the print font. analisarNotasEmitidas then adds the number range and status counts of
 * the notes tied to that closing. The report at getPath is filled from a one-element list holding
 * the closing record and sent to the printer. The template gets these values only through
 * getParams(), so every put must happen before generateReportListDataSource runs.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeFonteImpressao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.print.ExceptionPrint;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCe;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.print.PrintReport;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;

import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintFechamentoCaixaRes extends PrintReport {

    /**
     * Dates are turned into day/month/year hours:minutes strings before going to the report, while
     * money totals are passed as the record returns them. Company data is reached through the
     * register's company, so a null person, complement, address, city or state on that chain ends
     * the call with a NullPointerException before anything prints.
     */
    public void printResumoCompleto(@NotNull NFCeControleCaixa cont)
            throws ExceptionJasperReports, ExceptionPrint {
        getParams().put("DATA_ABERTURA", ToolDate.dateToStr(cont.getDataAbertura(), "dd/MM/yyyy HH:mm"));
        getParams().put("DATA_FECHAMENTO", ToolDate.dateToStr(cont.getDataFechamento(), "dd/MM/yyyy HH:mm"));
        getParams().put("USUARIO", cont.getUsuario().getPessoa().getNome());
        getParams().put("VALOR_TOT_SISTEMA", cont.getValorTotalSistema());
        getParams().put("VALOR_TOT_INF", cont.getValorTotalInformadoDinh());
        getParams().put("VALOR_REMANESC_CAIXA", cont.getValorRemanescenteCaixaDinh());
        getParams().put("VALOR_REMANESC_INF_CAIXA", cont.getValorRemanescenteCaixaDinh());
        getParams().put("VALOR_REMANESC_CAIXA_ANT", cont.getValorRemanescenteCaixaAnterior());
        getParams().put("VALOR_TOT_ENTRADAS", cont.getValorTotalEntradasMov());
        getParams().put("VALOR_TOT_SAIDAS", cont.getValorTotalSaidasMov());

        getParams().put("CNPJ", cont.getNFCeCaixa().getEmpresa().getPessoa().getComplemento().getCnpj());
        getParams().put("NOME", cont.getNFCeCaixa().getEmpresa().getPessoa().getNomeFantasia());
        getParams().put("LOGRADOURO", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getLogradouro());
        getParams().put("NUMERO", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getNumero());
        getParams().put("BAIRRO", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getBairro());
        getParams().put("CIDADE", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        getParams().put("UF", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
        getParams().put("CEP", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getCep());
        getParams().put("CAIXA", cont.getNFCeCaixa().getDescricao());

        // The font comes from the register held in StaticObjects, not from the register of cont.
        // Any value other than the three named fonts falls back to the default sans-serif.
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.ABEL.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue())) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }
        // The record is wrapped in a one-element list so the template gets a single data row.
        List<NFCeControleCaixa> data = new LinkedList<>();
        data.add(cont);

        // This must run before generateReportListDataSource, because it only adds parameters that
        // the report reads while it is being filled.
        analisarNotasEmitidas(cont);

        JasperPrint jasperPrint = generateReportListDataSource(data);
        printOnParamTermicaPrinter(jasperPrint);
    }

    @Override
    public String getPath() {
        return "reports/caixa/fechamentocaixa/resumo/DADOS_FEC_CAIXA_RESUMO.jasper";
    }

    /**
     * Reads the notes of this closing from ServiceNFCe and keeps separate tallies for model 55
     * notes and for all other models. For each group it records the first and last number and
     * counts the non-authorized notes as canceled, voided or other. The first number is the first
     * nonzero one seen, and the last is simply the final note in list order, so the range depends
     * on the order getNotas returns. Example: NFC-e 101 authorized, 102 canceled and 103 with
     * another status give NFCE_INICIAL 101, NFCE_FINAL 103, NFCE_CANCELAMENTO 1 and
     * NFCE_INCONSISTENCIA 1. With no notes, all ten values stay 0.
     */
    private void analisarNotasEmitidas(NFCeControleCaixa nfceControleCaixa) {
        Integer nfeInicial = 0;
        Integer nfeFinal = 0;
        Integer nfeCancelamento = 0;
        Integer nfeInutilizacao = 0;
        Integer nfeInconsistencia = 0;

        Integer nfceInicial = 0;
        Integer nfceFinal = 0;
        Integer nfceCancelamento = 0;
        Integer nfceInutilizacao = 0;
        Integer nfceInconsistencia = 0;

        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        List<NFCe> listNfce = (serviceNFCe.getNotas(nfceControleCaixa));
        for (NFCe n : listNfce) {

            // Only model 55 goes to this branch; every other model code is counted as NFC-e.
            if (ToolMethods.isEquals(n.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {

                if (ToolMethods.isEquals(nfeInicial, 0)) {
                    nfeInicial = n.getNumero().intValue();
                }

                nfeFinal = n.getNumero().intValue();

                if (!ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.AUTORIZADA.getValue())) {
                    if (ToolMethods.isEquals(n.getStatus() , EnumConstNFeStatus.CANCELADA.getValue())) {
                        nfeCancelamento++;
                    } else if (ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.INUTILIZADA.getValue())) {
                        nfeInutilizacao++;
                    } else {
                        nfeInconsistencia++;
                    }
                }

            } else {

                if (ToolMethods.isEquals(nfceInicial, 0)) {
                    nfceInicial = n.getNumero().intValue();
                }

                nfceFinal = n.getNumero().intValue();

                // NFC-e statuses are compared against the same NF-e status constants as in the
                // branch above.
                if (!ToolMethods.isEquals(n.getStatus() , EnumConstNFeStatus.AUTORIZADA.getValue())) {
                    if (ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.CANCELADA.getValue())) {
                        nfceCancelamento++;
                    } else if (ToolMethods.isEquals(n.getStatus() , EnumConstNFeStatus.INUTILIZADA.getValue())) {
                        nfceInutilizacao++;
                    } else {
                        nfceInconsistencia++;
                    }
                }

            }


        }

        getParams().put("NFE_INICIAL", nfeInicial);
        getParams().put("NFE_FINAL", nfeFinal);
        getParams().put("NFE_CANCELAMENTO", nfeCancelamento);
        getParams().put("NFE_INUTILIZACAO", nfeInutilizacao);
        getParams().put("NFE_INCONSISTENCIA", nfeInconsistencia);

        getParams().put("NFCE_INICIAL", nfceInicial);
        getParams().put("NFCE_FINAL", nfceFinal);
        getParams().put("NFCE_CANCELAMENTO", nfceCancelamento);
        getParams().put("NFCE_INUTILIZACAO", nfceInutilizacao);
        getParams().put("NFCE_INCONSISTENCIA", nfceInconsistencia);

    }
}
