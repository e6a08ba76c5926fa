// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

/** NF-e layout version. */
public enum EnumConstNFeVersao {
    VERSAO_4_00
}
