// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums;

import java.util.Arrays;
import java.util.List;
import lombok.AllArgsConstructor;

/** Yes/no flag stored as 1/0. */
@AllArgsConstructor
public enum EnumConstantsMentorSimNao {
    SIM((short) 1, "Sim"),
    NAO((short) 0, "Não");

    public final short value;
    private final String descricao;

    public short getValue() {
        return value;
    }

    public Short getEnumId() {
        return value;
    }

    public static EnumConstantsMentorSimNao get(Short codigo) {
        if (codigo == null) {
            return null;
        }
        return codigo == SIM.value ? SIM : codigo == NAO.value ? NAO : null;
    }

    /** Accepts the stored code ("1"/"0") or the name ("SIM"/"NAO"). */
    public static EnumConstantsMentorSimNao get(String texto) {
        if (texto == null) {
            return null;
        }
        String t = texto.trim();
        for (EnumConstantsMentorSimNao e : values()) {
            if (t.equals(String.valueOf(e.value)) || t.equalsIgnoreCase(e.name())) {
                return e;
            }
        }
        return null;
    }

    public static List<EnumConstantsMentorSimNao> valuesSimNao() {
        return Arrays.asList(SIM, NAO);
    }

    @Override
    public String toString() {
        return descricao;
    }
}
