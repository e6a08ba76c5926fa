// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.paramtribcbsibs;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Document kind a CBS/IBS parametrisation applies to. */
@Getter
@AllArgsConstructor
public enum EnumParamTribCbsIbsTipoDoc {
    NOTAS_FISCAIS((short) 1);

    private final short enumId;
}
