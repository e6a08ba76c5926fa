// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.ipi;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorrules.impostos.ipi.model.IPICalculado;
import com.fenrevio.basementorrules.impostos.ipi.model.IPIParams;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * IPI of one item:
 * base = item total, less each component whose inclui* flag is NAO (discount added back);
 * taxed CSTs (00/49/50/99): vIPI = base × aliquota / 100, or quantity × aliquota when
 * calcularPorUnidade (base 0), in valorIpiIndustria for an industrial issuer, else valorIpiComercio;
 * non-taxed CSTs (01–05/51–55): base to valorIpiIsento; any other CST: base to valorIpiOutros.
 * Values rounded half-up to 2 decimals.
 */
public class CompImpostoIPI {

    public static IPICalculado calcularIpi(IPIParams p) throws ExceptionImpostoIPI {
        EnumConstNFeIncidenciaIpi cst = p.getIncidencia();
        if (cst == null) {
            throw new ExceptionImpostoIPI("Incidência de IPI não informada.");
        }
        BigDecimal base = bd(p.getValorTotalItem())
                .add(fora(p.getIncluiDesconto(), p.getValorDesconto()))
                .subtract(fora(p.getIncluiDespAcess(), p.getValorDespAcess()))
                .subtract(fora(p.getIncluiFrete(), p.getValorFrete()))
                .subtract(fora(p.getIncluiSeguro(), p.getValorSeguro()))
                .max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        BigDecimal zero = BigDecimal.ZERO.setScale(2);
        BigDecimal aliq = bd(p.getAliquota());
        if (EnumConstNFeIncidenciaIpi.getTributaveisAliqNFe().contains(cst)) {
            boolean porUnidade = p.getCalcularPorUnidade() == EnumConstantsMentorSimNao.SIM;
            BigDecimal bc = porUnidade ? zero : base;
            BigDecimal valor = (porUnidade ? bd(p.getQuantidade()).multiply(aliq) : base.multiply(aliq).divide(BigDecimal.valueOf(100)))
                    .setScale(2, RoundingMode.HALF_UP);
            boolean industria = p.getEstabelecimentoIndustrial() == EnumConstantsMentorSimNao.SIM;
            return new IPICalculado(aliq.doubleValue(), bc.doubleValue(), industria ? 0d : valor.doubleValue(),
                    industria ? valor.doubleValue() : 0d, 0d, 0d, 0d);
        }
        boolean isento = EnumConstNFeIncidenciaIpi.getNaoTributaveisAliqNFe().contains(cst);
        return new IPICalculado(aliq.doubleValue(), 0d, 0d, 0d, isento ? base.doubleValue() : 0d, isento ? 0d : base.doubleValue(), 0d);
    }

    /** The component when its flag says it is not part of the base. */
    private static BigDecimal fora(EnumConstantsMentorSimNao incluir, Double valor) {
        return incluir == EnumConstantsMentorSimNao.NAO ? bd(valor) : BigDecimal.ZERO;
    }

    private static BigDecimal bd(Double v) {
        return v == null ? BigDecimal.ZERO : BigDecimal.valueOf(v);
    }
}
