// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.number;

/** Rounding mode of tax calculations (names of java.math.RoundingMode). */
public enum EnumConstTipoArredondamento {
    ROUND_HALF_UP,
    ROUND_HALF_EVEN
}
