// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.cbsibs;

import com.fenrevio.basementor.constants.enums.modelocbsibs.EnumConstModCbsIbsIndValorBC;
import com.fenrevio.basementorrules.exceptions.ExceptionImpostoCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.constants.EnumConstNFeIncidenciaCbsIbs;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsCalculado;
import com.fenrevio.basementorrules.impostos.cbsibs.model.CbsIbsParams;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.math.BigDecimal;

/**
 * CBS / IBS of one item:
 * base = vrProdServ ± each component by its flag + outros (soma) − outros (subtrai), not below 0;
 * base reduced by percRedBC; aliquotaEfetiva = aliquota × (1 − percRedAliquota/100);
 * valor = base × aliquotaEfetiva/100 (CST 620, monophase: quantidade × aliquotaEfetiva, ad rem);
 * deferral: valorDiferimento = valor × percDiferimento/100, taken off valor.
 * When calcularCbsIbs is not 1 or the CST carries no tax, the base is reported with zero tax.
 */
public class CompImpostoCbsIbs {

    private static final CompImpostoCbsIbs INSTANCE = new CompImpostoCbsIbs();
    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    public static CompImpostoCbsIbs get() {
        return INSTANCE;
    }

    public CbsIbsCalculado calcular(CbsIbsParams p) throws ExceptionImpostoCbsIbs {
        EnumConstNFeIncidenciaCbsIbs cst = p.getIncidenciaCbsIbs();
        if (cst == null) {
            throw new ExceptionImpostoCbsIbs("Incidência (CST) de CBS/IBS não informada ou desconhecida.");
        }
        BigDecimal base = bd(p.getVrProdServ())
                .add(parcela(p.getIncluirFreteBC(), p.getValorFrete()))
                .add(parcela(p.getIncluirSeguroBC(), p.getValorSeguro()))
                // A discount that enters the base (SOMA, the model's default, or SUBTRAI) lowers it.
                .subtract(parcela(p.getIncluirValorDescontoBC(), p.getValorDesconto()).abs())
                .add(parcela(p.getIncluirValorDespAcessBC(), p.getValorDespAcess()))
                .add(parcela(p.getIncluirValorIcmsBC(), p.getValorIcms()))
                .add(parcela(p.getIncluirValorPisBC(), p.getValorPis()))
                .add(parcela(p.getIncluirValorCofinsBC(), p.getValorCofins()))
                .add(parcela(p.getIncluirValorIssBC(), p.getValorIss()))
                .add(parcela(p.getIncluirValorIsBC(), p.getValorImpostoSeletivo()))
                .add(parcela(p.getIncluirValorIpiBC(), p.getValorIpi()))
                .add(parcela(p.getIncluirValorIIBC(), p.getValorII()))
                .add(bd(p.getValorOutrosImpostosSoma()))
                .subtract(bd(p.getValorOutrosImpostosSubtrai()))
                .max(BigDecimal.ZERO);
        BigDecimal percRedBC = bd(p.getPercRedBC());
        base = round(base.multiply(CEM.subtract(percRedBC)).divide(CEM), 2, p);

        BigDecimal aliquota = bd(p.getAliquota());
        BigDecimal percRedAliq = bd(p.getPercRedAliquota());
        BigDecimal percDif = bd(p.getPercDiferimento());
        BigDecimal aliqEfetiva = BigDecimal.ZERO;
        BigDecimal valor = BigDecimal.ZERO;
        BigDecimal valorDif = BigDecimal.ZERO;
        boolean calcular = p.getCalcularCbsIbs() != null && p.getCalcularCbsIbs() == 1 && cst.isTributado();
        if (calcular) {
            aliqEfetiva = round(aliquota.multiply(CEM.subtract(percRedAliq)).divide(CEM), 4, p);
            valor = cst == EnumConstNFeIncidenciaCbsIbs.TRIBUTACAO_MONOFASICA
                    ? round(bd(p.getQuantidade()).multiply(aliqEfetiva), 2, p)
                    : round(base.multiply(aliqEfetiva).divide(CEM), 2, p);
            valorDif = round(valor.multiply(percDif).divide(CEM), 2, p);
            valor = valor.subtract(valorDif);
        }
        return new CbsIbsCalculado(aliquota.doubleValue(), percRedAliq.doubleValue(), aliqEfetiva.doubleValue(),
                percRedBC.doubleValue(), base.doubleValue(), percDif.doubleValue(), valorDif.doubleValue(), valor.doubleValue());
    }

    private static BigDecimal parcela(EnumConstModCbsIbsIndValorBC modo, Double valor) {
        if (modo == EnumConstModCbsIbsIndValorBC.SOMA) {
            return bd(valor);
        }
        return modo == EnumConstModCbsIbsIndValorBC.SUBTRAI ? bd(valor).negate() : BigDecimal.ZERO;
    }

    private static BigDecimal round(BigDecimal v, int casas, CbsIbsParams p) {
        return ToolNumber.arredondar(v, casas, p.getModoArredondamento());
    }

    private static BigDecimal bd(Double v) {
        return v == null ? BigDecimal.ZERO : BigDecimal.valueOf(v);
    }
}
