// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.centroestoque;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Stock owned by the company (0) or by third parties. */
@Getter
@AllArgsConstructor
public enum EnumConstCentroEstTipoPropTerc {
    TIPO_CENTRO_ESTOQUE_PROPRIO((short) 0);

    private final short value;
}
