// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.centroestoque;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Kind of stock centre: 0 default centre, 1 other. */
@Getter
@AllArgsConstructor
public enum EnumConstCentroEstPadraoOutros {
    TIPO_CENTRO_ESTOQUE_OUTROS((short) 1);

    private final short value;
}
