// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** Companytec concentrator families, looked up by the code of the station's automation type. */
@Getter
@RequiredArgsConstructor
public enum ConstEnumEquipamentos {
    CBC("CBC"),
    HORUSTECH("HORUSTECH"),
    CONCEPT("CONCEPT");

    private final String codigo;

    /** The family with this code (case and surrounding blanks ignored), or null when none has it. */
    public static ConstEnumEquipamentos get(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstEnumEquipamentos e : values()) {
            if (e.codigo.equalsIgnoreCase(codigo.trim())) {
                return e;
            }
        }
        return null;
    }
}
