// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.calculos;

import com.fenrevio.basementortools.constants.EnumConstantsSimNao;

public class ToolCalculos {

    /**
     * Average days to due date of a payment condition, following how the project lays out its
     * installments: the first falls due after nrDiasVencimento days and the next ones a month
     * (30 days) apart; with a down payment (entrada) the first installment is due at day 0.
     * Example: 3 installments, 30 days, no entrada: (30 + 60 + 90) / 3 = 60.
     */
    public static Integer calcularNrDiasMediosCondPag(EnumConstantsSimNao entrada, Integer nrParcelas, Integer nrDiasVencimento) {
        int parcelas = nrParcelas == null ? 0 : nrParcelas;
        if (parcelas <= 0) {
            return 0;
        }
        int dias = nrDiasVencimento == null ? 0 : nrDiasVencimento;
        boolean comEntrada = entrada == EnumConstantsSimNao.SIM;
        long soma = 0;
        int aPrazo = comEntrada ? parcelas - 1 : parcelas;
        for (int i = 0; i < aPrazo; i++) {
            soma += dias + 30L * i;
        }
        return (int) Math.round((double) soma / parcelas);
    }
}
