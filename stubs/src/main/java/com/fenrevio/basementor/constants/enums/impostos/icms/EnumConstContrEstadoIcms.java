// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.icms;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** State ICMS status of a person (Complemento.contribuinteEstado; 0 = registered contributor). */
@Getter
@AllArgsConstructor
public enum EnumConstContrEstadoIcms {
    CONTRIBUINTE((short) 0),
    ISENTO((short) 1),
    NAO_CONTRIBUINTE((short) 2);

    private final Short enumId;
}
