// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.cliente;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** CBS/IBS contributor type (id of TipoContribuinteCbsIbs); AMBOS applies to any type. */
@Getter
@AllArgsConstructor
public enum EnumConstTipoContribuinteCbsIbs {
    AMBOS(3L);

    private final Long valueLong;
}
