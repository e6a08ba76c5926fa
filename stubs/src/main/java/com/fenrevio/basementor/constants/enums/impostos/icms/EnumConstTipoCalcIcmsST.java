// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.icms;

/** ICMS-ST calculation mode. */
public enum EnumConstTipoCalcIcmsST {
    NAO_CALCULAR
}
