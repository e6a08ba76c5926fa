// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.number;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;

public class ToolNumber {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static Double asZeroIfNull(Double valor) {
        return valor == null ? 0d : valor;
    }

    /** Share of valor in total, in percent (0 when total is 0). */
    public static double calcPercentual(double valor, double total) {
        return total == 0 ? 0d : valor / total * 100d;
    }

    /** Random numeric string with exactly nrDigitos digits (leading zeros allowed). */
    public static String getNrAleatorioStr(int nrDigitos) {
        StringBuilder sb = new StringBuilder(nrDigitos);
        for (int i = 0; i < nrDigitos; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Rounds with the ROUND_* mode given (as java.math.RoundingMode of the same name; HALF_UP when none). */
    public static BigDecimal arredondar(BigDecimal valor, int casas, EnumConstTipoArredondamento modo) {
        return valor.setScale(casas, modo == null ? RoundingMode.HALF_UP : RoundingMode.valueOf(modo.name().replace("ROUND_", "")));
    }
}
