// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.modelocbsibs;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Effect of a value on the CBS/IBS base: 0 none, 1 added, 2 subtracted. */
@Getter
@AllArgsConstructor
public enum EnumConstModCbsIbsIndValorBC {
    NAO_INTERFERE((short) 0),
    SOMA((short) 1),
    SUBTRAI((short) 2);

    private final short codigo;

    public static EnumConstModCbsIbsIndValorBC get(Short codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstModCbsIbsIndValorBC e : values()) {
            if (e.codigo == codigo) {
                return e;
            }
        }
        return null;
    }
}
