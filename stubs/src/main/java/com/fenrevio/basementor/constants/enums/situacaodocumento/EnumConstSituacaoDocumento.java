// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.situacaodocumento;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Document situation (SPED COD_SIT), code of SituacaoDocumento. */
@Getter
@AllArgsConstructor
public enum EnumConstSituacaoDocumento {
    CANCELADO("02"),
    DENEGADO("04");

    private final String value;
}
