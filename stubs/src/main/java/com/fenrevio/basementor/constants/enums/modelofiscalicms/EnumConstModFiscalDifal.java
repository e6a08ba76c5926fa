// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.modelofiscalicms;

/** DIFAL (partilha) calculation mode of the ICMS fiscal model. */
public enum EnumConstModFiscalDifal {
    TIPO_DIFAL_NAO_CALCULAR
}
