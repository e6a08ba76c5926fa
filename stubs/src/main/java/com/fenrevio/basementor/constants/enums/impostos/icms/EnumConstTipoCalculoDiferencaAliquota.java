// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.icms;

/** Rate-difference (diferencial de alíquota) calculation mode. */
public enum EnumConstTipoCalculoDiferencaAliquota {
    NAO_CALCULAR
}
