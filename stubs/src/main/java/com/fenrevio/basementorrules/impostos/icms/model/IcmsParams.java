// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.icms.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cfop.EnumConstCfop;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstMotivoDesoneracaoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstNFeIncidenciaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalcIcmsST;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoCalculoDiferencaAliquota;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoIcmsDispensado;
import com.fenrevio.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.fenrevio.basementor.constants.enums.modalidadeicmsst.EnumConstModIcmsST;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.constants.enums.regimetributario.EnumConstRegimeTributario;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.List;

/**
 * Inputs of the ICMS calculation of one item. Only the members the calculation reads are kept;
 * the other positional arguments (ST/DIFAL settings this flow passes as "not calculated") are
 * accepted and ignored.
 */
@Getter
public class IcmsParams {

    private final EnumConstNFeIncidenciaIcms incidencia;
    private final Double valorFrete;
    private final Double valorSeguro;
    private final Double valorDespAcess;
    private final Double valorDesconto;
    private final Double valorProduto;
    private final Double valorIpi;
    private final EnumConstTipoArredondamento modoArredondamento;
    private final Double quantidade;
    private final String nomeProduto;
    private final Long idProduto;
    private final ParamsCalcST paramsCalcST;
    private final ParamsCalcIcms paramsCalcIcms;

    public IcmsParams(EnumConstNFeIncidenciaIcms incidencia, String codigoBeneficioFiscal,
                      Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto, Double valorProduto,
                      double valorIpi, double valorOutros, EnumConstCfop tipoCfop, EnumConstTipoArredondamento modoArredondamento,
                      EnumConstNFeVersao versao, double percMVA, double percRedMVA, double aliquotaInterestadual, double aliquotaUFDestino,
                      Double quantidade, EnumConstantsMentorSimNao consumidorFinal, EnumConstantsMentorSimNao suframa,
                      EnumConstantsMentorSimNao produtoImportado, EnumConstantsMentorSimNao calcularIcmsST,
                      EnumConstantsMentorSimNao calcularDifal, EnumConstantsMentorSimNao calcularFCPST,
                      EnumConstContrEstadoIcms contribuinte, EnumConstantsMentorEntSaida entradaSaida,
                      EnumConstantsMentorSimNao operacaoTriangular, EnumConstantsMentorSimNao calcularIcms,
                      String ncm, String nomeProduto, Long idProduto, EnumConstRegimeTributario regimeTributario,
                      EnumConstUF ufOrigem, EnumConstUF ufDestino, ParamsCalcST paramsCalcST, ParamsCalcIcms paramsCalcIcms,
                      Date dataEmissao, EnumConstantsMentorSimNao calcularIcmsEfetivo, double percIcmsEfetivo) {
        this.incidencia = incidencia;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.valorDespAcess = valorDespAcess;
        this.valorDesconto = valorDesconto;
        this.valorProduto = valorProduto;
        this.valorIpi = valorIpi;
        this.modoArredondamento = modoArredondamento;
        this.quantidade = quantidade;
        this.nomeProduto = nomeProduto;
        this.idProduto = idProduto;
        this.paramsCalcST = paramsCalcST;
        this.paramsCalcIcms = paramsCalcIcms;
    }

    /** Own-ICMS settings: base composition (inclui*), rates, reduction, deferral, FCP, desoneração. */
    @Getter
    public static class ParamsCalcIcms {

        private final EnumConstantsMentorSimNao incluiDesconto;
        private final EnumConstantsMentorSimNao incluiFrete;
        private final EnumConstantsMentorSimNao incluiSeguro;
        private final EnumConstantsMentorSimNao incluiDespAcess;
        private final EnumConstantsMentorSimNao incluiIpi;
        /** SIM: desonerated ICMS computed "por dentro" (grossed up by the rate). */
        private final EnumConstantsMentorSimNao incluirIcmsDesonerado;
        private final EnumConstantsMentorSimNao calcularIcmsSimples;
        private final Double aliquotaIcms;
        private final Double percRedBC;
        private final Double aliquotaSimples;
        private final Double aliquotaFCP;
        private final EnumConstMotivoDesoneracaoIcms motivoDesoneracao;
        @Setter
        private Double percDiferimento;

        public ParamsCalcIcms(EnumConstTipoAliquotaIcms tipoAliquotaIcms, EnumConstTipoIcmsDispensado tipoIcmsDispensado,
                              EnumConstTipoAliquotaFCP tipoAliquotaFCP, EnumConstTipoCalculoDiferencaAliquota tipoCalcDifAliquota,
                              EnumConstantsMentorSimNao incluiDesconto, EnumConstantsMentorSimNao incluiFrete,
                              EnumConstantsMentorSimNao incluiSeguro, EnumConstantsMentorSimNao incluiDespAcess,
                              EnumConstantsMentorSimNao incluiIpi, EnumConstantsMentorSimNao incluirIcmsDesonerado,
                              EnumConstantsMentorSimNao calcularIcmsSimples, EnumConstantsMentorSimNao reduzirBCDifal,
                              Double aliquotaIcms, Double percRedBC, double percRedBCDifal, Double aliquotaIcmsProduto,
                              Double aliquotaSimples, double aliquotaInterna, Double aliquotaFCP, double aliquotaFCPUFDestino,
                              double aliquotaUFDestino, double percPartilhaUFDestino, EnumConstModIcms modalidade,
                              EnumConstantsMentorSimNao incluirIpiBCDifal, EnumConstModFiscalDifal tipoDifal,
                              EnumConstMotivoDesoneracaoIcms motivoDesoneracao, List<Object> excecoesUF, List<Object> excecoesNcm) {
            this.incluiDesconto = incluiDesconto;
            this.incluiFrete = incluiFrete;
            this.incluiSeguro = incluiSeguro;
            this.incluiDespAcess = incluiDespAcess;
            this.incluiIpi = incluiIpi;
            this.incluirIcmsDesonerado = incluirIcmsDesonerado;
            this.calcularIcmsSimples = calcularIcmsSimples;
            this.aliquotaIcms = aliquotaIcms;
            this.percRedBC = percRedBC;
            this.aliquotaSimples = aliquotaSimples;
            this.aliquotaFCP = aliquotaFCP;
            this.motivoDesoneracao = motivoDesoneracao;
        }
    }

    /** ST settings; the calculation reads the unit values of ST retained earlier (CST 60 / CSOSN 500). */
    @Getter
    public static class ParamsCalcST {

        private final Double valorUnidIcmsSTRetAnt;
        private final Double valorUnidBCIcmsSTRetAnt;

        public ParamsCalcST(EnumConstModIcmsST modalidadeST, EnumConstTipoCalcIcmsST tipoCalcST,
                            EnumConstantsMentorSimNao incluiDescontoST, EnumConstantsMentorSimNao incluiFreteST,
                            EnumConstantsMentorSimNao incluiSeguroST, EnumConstantsMentorSimNao incluiDespAcessST,
                            EnumConstantsMentorSimNao incluiIpiST, EnumConstantsMentorSimNao reduzirMVA,
                            EnumConstModFiscalDifalST tipoDifalST, double percMVA, double percRedMVA, double percRedBCST,
                            double aliquotaST, double aliquotaFCPST, Double valorUnidIcmsSTRetAnt, Double valorUnidBCIcmsSTRetAnt) {
            this.valorUnidIcmsSTRetAnt = valorUnidIcmsSTRetAnt;
            this.valorUnidBCIcmsSTRetAnt = valorUnidBCIcmsSTRetAnt;
        }
    }
}
