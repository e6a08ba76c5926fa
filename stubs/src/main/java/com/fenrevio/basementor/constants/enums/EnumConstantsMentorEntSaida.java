// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums;

/** Direction of the operation (tpNF 1 = saída). */
public enum EnumConstantsMentorEntSaida {
    SAIDA
}
