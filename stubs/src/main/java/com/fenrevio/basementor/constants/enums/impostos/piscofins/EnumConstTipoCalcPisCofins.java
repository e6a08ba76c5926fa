// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.piscofins;

/** PIS/COFINS calculation switch of the fiscal model: 0 do not calculate, 1 by rate, 2 by quantity. */
public enum EnumConstTipoCalcPisCofins {
    NAO_CALCULAR,
    CALCULAR_ALIQUOTA,
    CALCULAR_QUANTIDADE;

    public static EnumConstTipoCalcPisCofins get(Short codigo) {
        return codigo == null || codigo < 0 || codigo >= values().length ? null : values()[codigo];
    }
}
