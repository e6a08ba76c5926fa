// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Recipient state registration indicator (indIEDest). */
@Getter
@AllArgsConstructor
public enum ConstNFeIndicadorIEDest {
    CONTRIBUINTE_ICMS("1"),
    CONTRIBUINTE_ISENTO_INSCRICAO_CONTRIBUINTES_ICMS("2"),
    NAO_CONTRIBUINTE("9");

    private final String codigo;
}
