// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.icms;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Own ICMS of one item, by CST/CSOSN.
 * <ul>
 * <li>base = vProd + frete + seguro + desp. acess. (+ IPI) − desconto, each by its inclui* flag;</li>
 * <li>00 / 10: vBC = base, vICMS = vBC × aliq; 20 / 70 / 90 / others: vBC = base × (1 − pRedBC),
 * vICMS = vBC × aliq, the reduced-away part to isento (90: to outros); 51: as 20, then
 * vICMSDif = vICMSOp × pDif and vICMS = vICMSOp − vICMSDif;</li>
 * <li>40 (and 30) / 41 / 50: no ICMS, base to isento / não tributado / outros; 60 and CSOSN 500: base to
 * outros, retained ST = unit values × quantity; 61: qBCMonoRet = quantity, ad rem = aliq,
 * vICMSMonoRet = qty × ad rem; other CSOSN: no ICMS, base to outros / isento / não tributado
 * (ST of 10/30/70/201-203 is not calculated: the result carries no ST fields);</li>
 * <li>FCP on the taxed base: vFCP = vBC × pFCP; Simples credit (when calcularIcmsSimples):
 * base × aliquotaSimples;</li>
 * <li>desonerado (only with a motive): ICMS of the exempted part, base × aliq × pRed ("por fora"),
 * or with incluirIcmsDesonerado "por dentro": base × (1 − aliq × (1 − pRed)) / (1 − aliq) − base
 * (40/41/50 count as pRed 100 %).</li>
 * </ul>
 * Values are rounded to 2 decimals with the params' rounding mode.
 */
public class CompImpostoIcms {

    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    public static IcmsCalculado calcularIcms(IcmsParams p) throws ExceptionImpostoIcms {
        if (p.getIncidencia() == null) {
            throw new ExceptionImpostoIcms("Incidência de ICMS não informada. Produto: " + p.getIdProduto() + " - " + p.getNomeProduto());
        }
        IcmsParams.ParamsCalcIcms ci = p.getParamsCalcIcms();
        BigDecimal base = bd(p.getValorProduto())
                .add(se(ci.getIncluiFrete(), p.getValorFrete()))
                .add(se(ci.getIncluiSeguro(), p.getValorSeguro()))
                .add(se(ci.getIncluiDespAcess(), p.getValorDespAcess()))
                .add(se(ci.getIncluiIpi(), p.getValorIpi()))
                .subtract(se(ci.getIncluiDesconto(), p.getValorDesconto()))
                .max(BigDecimal.ZERO);
        base = round(base, p);
        BigDecimal aliq = bd(ci.getAliquotaIcms());
        BigDecimal percRed = bd(ci.getPercRedBC());

        IcmsCalculado r = new IcmsCalculado();
        r.setBaseCalculoIcms(base.doubleValue());
        r.setAliquotaIcms(aliq.doubleValue());
        r.setAliquotaFCP(bd(ci.getAliquotaFCP()).doubleValue());

        switch (p.getIncidencia()) {
            case TRIBUTACAO_INTEGRALMENTE, TRIBUTADA_COM_COBRANCA_ICMS_ST -> tributar(r, p, base, BigDecimal.ZERO);
            case DIFERIMENTO -> {
                tributar(r, p, base, percRed);
                BigDecimal percDif = bd(ci.getPercDiferimento());
                BigDecimal icmsOperacao = bd(r.getValorIcms());
                BigDecimal icmsDiferido = round(icmsOperacao.multiply(percDif).divide(CEM), p);
                r.setPercentualDiferimento(percDif.doubleValue());
                r.setValorIcms(icmsOperacao.subtract(icmsDiferido).doubleValue());
            }
            case OUTROS -> {
                tributar(r, p, base, percRed);
                r.setValorIcmsOutros(r.getValorIcmsIsento());
                r.setValorIcmsIsento(0d);
            }
            case ISENTA, ISENTA_OU_NAO_TRIBUTADA_COM_COBRANCA_ICMS_ST, SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA,
                 SIMPLES_ISENCAO_FAIXA_RECEITA_BRUTA_E_COBRANCA_ICMS_ST, SIMPLES_IMUNE -> {
                r.setValorIcmsIsento(base.doubleValue());
                desonerar(r, p, base, CEM);
            }
            case NAO_TRIBUTADO, SIMPLES_NAO_TRIBUTADA -> {
                r.setValorBCIcmsNaoTributado(base.doubleValue());
                desonerar(r, p, base, CEM);
            }
            case SUSPENSAO -> {
                r.setValorIcmsOutros(base.doubleValue());
                desonerar(r, p, base, CEM);
            }
            case ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA,
                 SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO -> {
                BigDecimal qtd = bd(p.getQuantidade());
                r.setValorIcmsOutros(base.doubleValue());
                r.setVrBCICMSSTRetido(round(qtd.multiply(bd(p.getParamsCalcST().getValorUnidBCIcmsSTRetAnt())), p).doubleValue());
                r.setVrICMSSTRetido(round(qtd.multiply(bd(p.getParamsCalcST().getValorUnidIcmsSTRetAnt())), p).doubleValue());
            }
            case TRIBUTACAO_MONOFASICA_COMBUSTIVEIS_COBRADO_ANTERIORMENTE -> {
                BigDecimal qtd = bd(p.getQuantidade());
                r.setValorIcmsOutros(base.doubleValue());
                r.setQtdeBCIcmsMonoRetAnt(qtd.doubleValue());
                r.setAliquotaAdRemIcmsRetAnt(aliq.doubleValue());
                r.setValorIcmsMonoRetAnt(round(qtd.multiply(aliq), p).doubleValue());
            }
            case SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO, SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO,
                 SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO_E_COBRANCA_ICMS_ST,
                 SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO_E_COBRANCA_ICMS_ST, SIMPLES_OUTROS -> r.setValorIcmsOutros(base.doubleValue());
            default -> tributar(r, p, base, percRed);
        }

        if (ci.getCalcularIcmsSimples() == EnumConstantsMentorSimNao.SIM) {
            BigDecimal aliqSimples = bd(ci.getAliquotaSimples());
            r.setAliquotaIcmsSimples(aliqSimples.doubleValue());
            r.setValorIcmsSimples(round(base.multiply(aliqSimples).divide(CEM), p).doubleValue());
        }
        return r;
    }

    /** Taxed ICMS on the base reduced by percRed, with FCP and the desoneração of the reduction. */
    private static void tributar(IcmsCalculado r, IcmsParams p, BigDecimal base, BigDecimal percRed) {
        BigDecimal aliq = bd(r.getAliquotaIcms());
        BigDecimal bc = round(base.multiply(CEM.subtract(percRed)).divide(CEM), p);
        r.setPercentualRedBC(percRed.doubleValue());
        r.setValorIcmsTributado(bc.doubleValue());
        r.setValorIcms(round(bc.multiply(aliq).divide(CEM), p).doubleValue());
        r.setValorIcmsIsento(base.subtract(bc).doubleValue());
        BigDecimal aliqFCP = bd(r.getAliquotaFCP());
        if (aliqFCP.signum() > 0) {
            r.setBaseCalculoFCP(bc.doubleValue());
            r.setValorFCP(round(bc.multiply(aliqFCP).divide(CEM), p).doubleValue());
        }
        desonerar(r, p, base, percRed);
    }

    private static void desonerar(IcmsCalculado r, IcmsParams p, BigDecimal base, BigDecimal percRed) {
        IcmsParams.ParamsCalcIcms ci = p.getParamsCalcIcms();
        if (ci.getMotivoDesoneracao() == null || percRed.signum() == 0) {
            return;
        }
        BigDecimal a = bd(ci.getAliquotaIcms()).divide(CEM);
        BigDecimal red = percRed.divide(CEM);
        BigDecimal valor;
        if (ci.getIncluirIcmsDesonerado() == EnumConstantsMentorSimNao.SIM && a.compareTo(BigDecimal.ONE) < 0) {
            BigDecimal fator = BigDecimal.ONE.subtract(a.multiply(BigDecimal.ONE.subtract(red)));
            valor = base.multiply(fator).divide(BigDecimal.ONE.subtract(a), 10, RoundingMode.HALF_UP).subtract(base);
        } else {
            valor = base.multiply(a).multiply(red);
        }
        r.setValorIcmsDispensado(round(valor, p).doubleValue());
    }

    private static BigDecimal se(EnumConstantsMentorSimNao incluir, Double valor) {
        return incluir == EnumConstantsMentorSimNao.SIM ? bd(valor) : BigDecimal.ZERO;
    }

    private static BigDecimal round(BigDecimal v, IcmsParams p) {
        return ToolNumber.arredondar(v, 2, p.getModoArredondamento());
    }

    private static BigDecimal bd(Double v) {
        return v == null ? BigDecimal.ZERO : BigDecimal.valueOf(v);
    }
}
