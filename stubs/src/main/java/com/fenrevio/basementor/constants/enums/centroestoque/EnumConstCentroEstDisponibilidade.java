// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.centroestoque;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Availability of a stock centre (0 not available); TODOS is the "any" filter of stock queries. */
@Getter
@AllArgsConstructor
public enum EnumConstCentroEstDisponibilidade {
    DISPON_TIPO_CENTRO_EST_NAO_DISPONIVEL((short) 0),
    DISPON_TIPO_CENTRO_EST_TODOS((short) 2);

    private final short value;
}
