// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.cfop;

/** CFOP family used to derive the code (internal market operation). */
public enum EnumConstCfop {
    CFOP_INTERNO
}
