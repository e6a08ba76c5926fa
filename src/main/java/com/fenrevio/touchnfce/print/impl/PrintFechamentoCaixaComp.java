/*
 * Prints a full cash-register closing summary on the thermal printer. Parameters carry the cash
 * control's times, user and totals, plus the data of the company tied to the control's register.
 * They also hold the receipts summary, the logo URL, a font code and counts and values of the
 * fiscal documents issued under the control. Report rows are fuel-nozzle meter readings: a nozzle
 * gets a row only when it has both an opening and a closing reading. A calibration reading can be
 * added to that row when it matches by nozzle description. analisarNotasEmitidas writes only
 * parameters, so it runs before the report is generated.
 */
package com.fenrevio.touchnfce.print.impl;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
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
import com.fenrevio.touchnfce.model.NFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.modeltemp.ResumoRecebimento;
import com.fenrevio.touchnfce.print.PrintReport;
import com.fenrevio.touchnfce.service.impl.ServiceNFCe;
import com.fenrevio.touchnfce.utils.abastecimentocompanytec.UtilCentralAbastecimento;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.jetbrains.annotations.NotNull;

public class PrintFechamentoCaixaComp extends PrintReport {

    public void printResumoCompleto(@NotNull final NFCeControleCaixa cont, List<ResumoRecebimento> resumo) throws ExceptionJasperReports, ExceptionPrint {
        List<HashMap> data = new LinkedList<>();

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
        // Company data is read from the register linked to this control. The font below comes from
        // the register held in StaticObjects.
        getParams().put("CNPJ", cont.getNFCeCaixa().getEmpresa().getPessoa().getComplemento().getCnpj());
        getParams().put("NOME", cont.getNFCeCaixa().getEmpresa().getPessoa().getNomeFantasia());
        getParams().put("LOGRADOURO", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getLogradouro());
        getParams().put("NUMERO", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getNumero());
        getParams().put("BAIRRO", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getBairro());
        getParams().put("CIDADE", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        getParams().put("UF", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
        getParams().put("CEP", cont.getNFCeCaixa().getEmpresa().getPessoa().getEndereco().getCep());
        // The receipts summary is passed whole as a parameter, not as report rows.
        getParams().put("RECEBIMENTOS", resumo);
        getParams().put("IMAGE", getPathImage());
        getParams().put("CAIXA", cont.getNFCeCaixa().getDescricao());

        // The same four-way font choice is made: a value matching none of ABEL, BARLOW or
        // BARLOW_CONDENSED falls back to SANS_SERIF_PADRAO.
        if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.ABEL.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.ABEL.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.BARLOW.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW.getValue());
        } else if (ToolMethods.isEquals(StaticObjects.getNFCeCaixa().getFonteImpressao(), Short.valueOf(EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue()))) {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.BARLOW_CONDENSED.getValue());
        } else {
            getParams().put("TIPO_FONTE", EnumConstNFCeFonteImpressao.SANS_SERIF_PADRAO.getValue());
        }

        // Opening readings (ABERTO) and closing readings (FECHADO) recorded for this control.
        List<NFCeEncerranteAbastecimento> encerrantesIniciais = UtilCentralAbastecimento.get().getEncerranteAbastecimentoByControleCaixa(cont, EnumConstAbertoFechado.ABERTO.value);
        List<NFCeEncerranteAbastecimento> encerrantesFinais = UtilCentralAbastecimento.get().getEncerranteAbastecimentoByControleCaixa(cont, EnumConstAbertoFechado.FECHADO.value);

        // For each opening reading, the first closing reading of an equal nozzle is paired and the
        // inner loop stops. Nozzles missing from either list produce no row: openings for nozzles
        // 1 and 2 with closings for 2 and 3 give a single row, for nozzle 2.
        for (final NFCeEncerranteAbastecimento encIni : encerrantesIniciais) {
            for (final NFCeEncerranteAbastecimento encFin : encerrantesFinais) {
                if (encIni.getBico().equals(encFin.getBico())) {
                    HashMap h = new HashMap();
                    h.put("BICO", encIni.getBico().getDescricao());
                    h.put("ENCERRANTE_INICIAL", encIni.getQuantidade());
                    h.put("ENCERRANTE_FINAL", encFin.getQuantidade());
                    data.add(h);
                    break;
                }
            }
        }

        // Calibration readings come as raw Object[] rows rather than entities.
        List encerrantesIniAfer = UtilCentralAbastecimento.get().getEncerranteAfericaoByControleCaixa(cont);

        // each row: [0] = quantity, [2] = nozzle description
        for (Object registro : encerrantesIniAfer) {
            Object[] encIniAfer = (Object[]) registro;
            // A null quantity is recorded as 0.0.
            Double vrIni = ((Double) encIniAfer[0]) != null ? ((Double) encIniAfer[0]) : 0.0;
            String bicoAf = (String) encIniAfer[2] != null ? (String) encIniAfer[2] : null;

            // The calibration value goes to the first row whose BICO description equals this one.
            // Unmatched calibration rows are dropped, and rows that get no match lack the
            // ENCERRANTE_AFERICAO key.
            for (HashMap hs : data) {
                if (ToolMethods.isEquals(hs.get("BICO"), bicoAf)) {
                    hs.put("ENCERRANTE_AFERICAO", vrIni);
                    break;
                }
            }
        }

        // Must run before generateReportListDataSource, because its results exist only as
        // parameters.
        analisarNotasEmitidas(cont);

        // The rows hold nozzle readings only, and this report always goes to the thermal printer.
        JasperPrint jasperPrint = generateReportListDataSource(data);
        printOnParamTermicaPrinter(jasperPrint);

    }

    /**
     * Walks the notes that ServiceNFCe returns for the control, in the order it returns them. It
     * keeps separate number ranges and status counters for NF-e and NFC-e, and shared totals for
     * document count, discounts and cancelled value.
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
        Integer qtdeDoc = 0;
        Double valorDesconto = 0D;
        Double valorCancelamento = 0D;
        ServiceNFCe serviceNFCe = Main.getBean(ServiceNFCe.class);
        List<NFCe> listNfce = serviceNFCe.getNotas(nfceControleCaixa);
        for (NFCe n : listNfce) {
            // Model code NFE_55 feeds the NF-e counters; every other model feeds the NFC-e
            // counters.
            if (ToolMethods.isEquals(n.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
                // The first number is taken while the counter is still 0, and the final number is
                // overwritten on every note. They are therefore the first and last numbers in list
                // order: numbers 10, 11, 12 give 10 and 12. A note numbered 0 would leave the
                // start to be taken by the next note.
                if (ToolMethods.isEquals(nfeInicial, Integer.valueOf(0))) {
                    nfeInicial = n.getNumero().intValue();
                }
                nfeFinal = n.getNumero().intValue();
                // Authorized notes add their discount. Cancelled notes are counted and add their
                // total value when totalizers exist. Inutilized notes are only counted. Any other
                // status counts as an inconsistency and also adds its discount.
                if (!ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.AUTORIZADA.getValue())) {
                    if (ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.CANCELADA.getValue())) {
                        nfeCancelamento++;
                        if (n.getTotalizadores() != null) {
                            valorCancelamento += n.getTotalizadores().getValorTotalNFe();
                        }
                    } else if (ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.INUTILIZADA.getValue())) {
                        nfeInutilizacao++;
                    } else {
                        nfeInconsistencia++;
                        valorDesconto += n.getTotalizadores().getValorTotalDesconto();
                    }
                } else {
                    valorDesconto += n.getTotalizadores().getValorTotalDesconto();
                }
                // qtdeDoc counts every note of either model, whatever its status.
                qtdeDoc++;
            } else {
                // This branch mirrors the NF-e one for every non-NFE_55 model.
                if (ToolMethods.isEquals(nfceInicial, Integer.valueOf(0))) {
                    nfceInicial = n.getNumero().intValue();
                }
                nfceFinal = n.getNumero().intValue();
                if (!ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.AUTORIZADA.getValue())) {
                    if (ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.CANCELADA.getValue())) {
                        nfceCancelamento++;
                        if (n.getTotalizadores() != null) {
                            valorCancelamento += n.getTotalizadores().getValorTotalNFe();
                        }
                    } else if (ToolMethods.isEquals(n.getStatus(), EnumConstNFeStatus.INUTILIZADA.getValue())) {
                        nfceInutilizacao++;
                    } else {
                        nfceInconsistencia++;
                        valorDesconto += n.getTotalizadores().getValorTotalDesconto();
                    }
                } else {
                    valorDesconto += n.getTotalizadores().getValorTotalDesconto();
                }
                qtdeDoc++;
            }
        }
        // An empty note list leaves every counter at 0 and both values at 0.0.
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
        getParams().put("QTDE_DOCUMENTOS", qtdeDoc);
        getParams().put("VALOR_DESCONTOS", valorDesconto);
        getParams().put("VALOR_CANCELAMENTOS", valorCancelamento);

    }

    @Override
    public String getPath() {
        return "reports/caixa/fechamentocaixa/completo/DADOS_FEC_CAIXA_COMPLETO.jasper";
    }


    /**
     * URL of the logo resource, passed to the report as IMAGE.
     */
    public String getPathImage() {
        return Main.class.getResource("/images/touchlogo.png").toExternalForm();
    }

}
