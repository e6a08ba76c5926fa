// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.cbsibs;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Where a CBS/IBS rate comes from: informed on the fiscal model, or the parametrised reference rate. */
@Getter
@AllArgsConstructor
public enum EnumConstantsTipoAliqCBSIBS {
    INFORMADA((short) 0),
    CONFORME_PARAMETRIZACAO((short) 1);

    private final short value;

    public short getEnumId() {
        return value;
    }

    public static EnumConstantsTipoAliqCBSIBS get(Short codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstantsTipoAliqCBSIBS e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        return null;
    }
}
