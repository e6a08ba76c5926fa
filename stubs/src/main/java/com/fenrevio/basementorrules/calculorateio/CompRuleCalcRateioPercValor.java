// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.calculorateio;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Spreads a document-level percentage or value (discount, freight, insurance, other expenses) over
 * the items that allow apportionment. A value is split by each item's share of the base, rounded
 * to 2 decimals, the last item taking the rounding rest so the items add up to the value; a
 * percentage is applied to each item's own base. Items that do not allow it are left as they are. With
 * limitarValorMinimo = SIM (discount) an item never goes below its minimum value: its share is
 * capped at baseCalc - valorMinimo (not below 0).
 */
public class CompRuleCalcRateioPercValor {

    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    public void ratearPercentual(List<SourcePercValor> itens, Double percentual) {
        ratearPercentual(itens, percentual, EnumConstantsMentorSimNao.NAO);
    }

    /** Each apportionable item gets the percentage of its own base (rounded to 2 decimals). */
    public void ratearPercentual(List<SourcePercValor> itens, Double percentual, EnumConstantsMentorSimNao limitarValorMinimo) {
        BigDecimal perc = valor(percentual);
        for (SourcePercValor item : itens) {
            if (item.isPermitirRateio()) {
                BigDecimal base = valor(item.getBaseCalc());
                atribuir(item, base, base.multiply(perc).divide(CEM, 2, RoundingMode.HALF_UP), limitarValorMinimo, perc);
            }
        }
    }

    public void ratearValor(List<SourcePercValor> itens, Double valor) {
        ratearValor(itens, valor, EnumConstantsMentorSimNao.NAO);
    }

    public void ratearValor(List<SourcePercValor> itens, Double valor, EnumConstantsMentorSimNao limitarValorMinimo) {
        ratear(itens, valor(valor).setScale(2, RoundingMode.HALF_UP), limitarValorMinimo);
    }

    private void ratear(List<SourcePercValor> todos, BigDecimal total, EnumConstantsMentorSimNao limitarValorMinimo) {
        List<SourcePercValor> itens = todos.stream().filter(SourcePercValor::isPermitirRateio).collect(Collectors.toList());
        BigDecimal somaBases = somaBases(itens);
        BigDecimal distribuido = BigDecimal.ZERO;
        for (int i = 0; i < itens.size(); i++) {
            SourcePercValor item = itens.get(i);
            BigDecimal base = valor(item.getBaseCalc());
            BigDecimal parte;
            if (i == itens.size() - 1) {
                parte = total.subtract(distribuido);
            } else if (somaBases.signum() == 0) {
                parte = BigDecimal.ZERO;
            } else {
                parte = total.multiply(base).divide(somaBases, 2, RoundingMode.HALF_UP);
            }
            distribuido = distribuido.add(atribuir(item, base, parte, limitarValorMinimo, null));
        }
    }

    /**
     * Writes the item's value (capped at base - valorMinimo when limited) and its percentage: the
     * informed one, or (value apportionment, or capped) value / base; returns the value.
     */
    private static BigDecimal atribuir(SourcePercValor item, BigDecimal base, BigDecimal parte,
                                       EnumConstantsMentorSimNao limitarValorMinimo, BigDecimal percInformado) {
        if (limitarValorMinimo == EnumConstantsMentorSimNao.SIM) {
            BigDecimal maximo = base.subtract(valor(item.getValorMinimo())).max(BigDecimal.ZERO);
            if (parte.compareTo(maximo) > 0) {
                parte = maximo;
                percInformado = null;
            }
        }
        item.setValor(parte.doubleValue());
        if (percInformado != null) {
            item.setPercentual(percInformado.doubleValue());
        } else {
            item.setPercentual(base.signum() == 0 ? 0d : parte.multiply(CEM).divide(base, 4, RoundingMode.HALF_UP).doubleValue());
        }
        return parte;
    }

    private static BigDecimal somaBases(List<SourcePercValor> itens) {
        return itens.stream().map(i -> valor(i.getBaseCalc())).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static BigDecimal valor(Double v) {
        return v == null ? BigDecimal.ZERO : BigDecimal.valueOf(v);
    }
}
