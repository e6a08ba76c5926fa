// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Payment form indicator (indPag). */
@Getter
@AllArgsConstructor
public enum ConstNFeIndicadorFormaPag {
    A_VISTA("0"),
    A_PRAZO("1");

    private final String codigo;

    public static ConstNFeIndicadorFormaPag valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeIndicadorFormaPag e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Código inválido para ConstNFeIndicadorFormaPag: " + codigo);
    }
}
