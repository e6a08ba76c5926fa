// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Yes/no flag as stored in the database: 1 = sim, 0 = não. */
@Getter
@AllArgsConstructor
public enum EnumConstantsSimNao {
    NAO(0),
    SIM(1);

    private final Integer value;

    public static EnumConstantsSimNao get(Integer value) {
        for (EnumConstantsSimNao e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
