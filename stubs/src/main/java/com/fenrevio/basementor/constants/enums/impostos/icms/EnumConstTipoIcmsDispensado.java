// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.icms;

/** Whether the relieved (dispensed) ICMS is deducted from the item as a discount: 0 no, 1 yes. */
public enum EnumConstTipoIcmsDispensado {
    NAO_DEDUZIR,
    DEDUZIR_COMO_DESCONTO;

    public static EnumConstTipoIcmsDispensado get(Short codigo) {
        return codigo == null || codigo < 0 || codigo >= values().length ? null : values()[codigo];
    }
}
