// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Intermediary indicator (indIntermed). */
@Getter
@AllArgsConstructor
public enum ConstNFeIntermediadorComerical {
    SEM_INTERMEDIADOR("0"),
    OPERACAO_EM_SITE_OU_PLATAFORMA_TERCEIROS("1");

    private final String codigo;

    /** Null for any other code (e.g. "não se aplica"): the tag is then not sent. */
    public static ConstNFeIntermediadorComerical valueOfCodigo(String codigo) {
        for (ConstNFeIntermediadorComerical e : values()) {
            if (e.codigo.equals(codigo == null ? null : codigo.trim())) {
                return e;
            }
        }
        return null;
    }
}
