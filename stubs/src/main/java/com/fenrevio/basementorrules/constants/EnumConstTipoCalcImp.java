// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.constants;

/** How a tax is calculated; the project only uses the normal calculation. */
public enum EnumConstTipoCalcImp {
    CALCULAR_NORMAL
}
