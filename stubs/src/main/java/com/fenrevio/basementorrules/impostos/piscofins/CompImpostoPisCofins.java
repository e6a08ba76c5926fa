// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.piscofins;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsParams;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * PIS and COFINS of one item, by CST (same CST for both):
 * <ul>
 * <li>base = vProd − desconto + desp. acess. + frete + seguro (each by its flag) − vICMS (when
 * abaterIcms, the "exclusão do ICMS"), not below 0;</li>
 * <li>01/02 and 49–99 (outras): value = base × aliquota / 100; 03, and outras with calculation type
 * CALCULAR_QUANTIDADE: value = quantity × aliquota (R$ per unit), base 0; 04–09: not taxed, all 0;</li>
 * <li>a tax whose calculation type is NAO_CALCULAR is 0, and a value below the model's minimum
 * (valorMinimo, when &gt; 0) is zeroed.</li>
 * </ul>
 * Values rounded half-up to 2 decimals.
 */
public class CompImpostoPisCofins {

    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    public static PisCofinsCalculado calcularPisCofins(PisCofinsParams p) throws ExceptionImpostoPisCofins {
        EnumConstNFeIncidenciaCofins cst = p.getIncidencia();
        if (cst == null) {
            throw new ExceptionImpostoPisCofins("Incidência de PIS/COFINS não informada.");
        }
        BigDecimal[] pis = calcular(p, cst, p.getTipoCalcPis(), p.getAliquotaPis(), p.getValorMinimoPis(), p.getIncluiDescontoPis(),
                p.getIncluiDespAcessPis(), p.getIncluiFretePis(), p.getIncluiSeguroPis(), p.getAbaterIcmsPis());
        BigDecimal[] cofins = calcular(p, cst, p.getTipoCalcCofins(), p.getAliquotaCofins(), p.getValorMinimoCofins(),
                p.getIncluiDescontoCofins(), p.getIncluiDespAcessCofins(), p.getIncluiFreteCofins(), p.getIncluiSeguroCofins(),
                p.getAbaterIcmsCofins());
        return new PisCofinsCalculado(pis[0].doubleValue(), pis[1].doubleValue(), pis[2].doubleValue(),
                cofins[0].doubleValue(), cofins[1].doubleValue(), cofins[2].doubleValue());
    }

    /** {aliquota, base, valor} of one of the two taxes. */
    private static BigDecimal[] calcular(PisCofinsParams p, EnumConstNFeIncidenciaCofins cst, EnumConstTipoCalcPisCofins tipo,
                                         Double aliquota, Double valorMinimo, EnumConstantsMentorSimNao incluiDesconto,
                                         EnumConstantsMentorSimNao incluiDespAcess, EnumConstantsMentorSimNao incluiFrete,
                                         EnumConstantsMentorSimNao incluiSeguro, EnumConstantsMentorSimNao abaterIcms) {
        BigDecimal zero = BigDecimal.ZERO.setScale(2);
        if (tipo == EnumConstTipoCalcPisCofins.NAO_CALCULAR || EnumConstNFeIncidenciaCofins.getNaoTributaveisNFe().contains(cst)) {
            return new BigDecimal[]{BigDecimal.ZERO, zero, zero};
        }
        BigDecimal aliq = bd(aliquota);
        BigDecimal base = zero;
        BigDecimal valor;
        boolean porQuantidade = EnumConstNFeIncidenciaCofins.getTributaveisQuantidadeNFe().contains(cst)
                || (tipo == EnumConstTipoCalcPisCofins.CALCULAR_QUANTIDADE && EnumConstNFeIncidenciaCofins.getOutrasNFe().contains(cst));
        if (porQuantidade) {
            valor = round(bd(p.getQuantidade()).multiply(aliq));
        } else {
            base = round(bd(p.getValorProduto())
                    .subtract(se(incluiDesconto, p.getValorDesconto()))
                    .add(se(incluiDespAcess, p.getValorDespAcess()))
                    .add(se(incluiFrete, p.getValorFrete()))
                    .add(se(incluiSeguro, p.getValorSeguro()))
                    .subtract(se(abaterIcms, p.getValorIcms()))
                    .max(BigDecimal.ZERO));
            valor = round(base.multiply(aliq).divide(CEM));
        }
        if (valor.compareTo(bd(valorMinimo)) < 0) {
            valor = zero;
        }
        return new BigDecimal[]{aliq, base, valor};
    }

    private static BigDecimal se(EnumConstantsMentorSimNao incluir, Double valor) {
        return incluir == EnumConstantsMentorSimNao.SIM ? bd(valor) : BigDecimal.ZERO;
    }

    private static BigDecimal round(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal bd(Double v) {
        return v == null ? BigDecimal.ZERO : BigDecimal.valueOf(v);
    }
}
