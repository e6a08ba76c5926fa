// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.constants;

/** Outcome of an operation (e-mail sending, pump communication). */
public enum EnumConstantsStatus {
    SUCESSO,
    ERRO
}
