// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorclientwebservices;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilMethods {

    // Valor monetario do leiaute NF-e: 2 casas decimais.
    public static BigDecimal formatMoney(Double valor) {
        return valor == null ? null : BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP);
    }

    // Aliquota (percentual) do leiaute NF-e: 4 casas decimais.
    public static BigDecimal formatAliquot(Double valor) {
        return valor == null ? null : BigDecimal.valueOf(valor).setScale(4, RoundingMode.HALF_UP);
    }
}
