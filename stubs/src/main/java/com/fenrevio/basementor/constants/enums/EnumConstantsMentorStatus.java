// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums;

import lombok.AllArgsConstructor;

/** Active/inactive status; SEFAZ contributor situation cSit 1 = habilitado, 0 = não habilitado. */
@AllArgsConstructor
public enum EnumConstantsMentorStatus {
    INATIVO("0"),
    ATIVO("1");

    private final String codigo;

    public static EnumConstantsMentorStatus get(String codigo) {
        for (EnumConstantsMentorStatus e : values()) {
            if (e.codigo.equals(codigo)) {
                return e;
            }
        }
        return null;
    }
}
