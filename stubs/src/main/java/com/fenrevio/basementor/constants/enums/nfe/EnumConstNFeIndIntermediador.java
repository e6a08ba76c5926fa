// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Intermediary indicator (indIntermed 0/1); NAO_SE_APLICA (9) means the tag is not sent. */
@AllArgsConstructor
public enum EnumConstNFeIndIntermediador {
    NAO_SE_APLICA((short) 9, "Não se aplica"),
    PLATAFORMA_PROPRIA_NAO_SE_APLICA((short) 0, "Sem intermediador (site ou plataforma própria)"),
    PLATAFORMA_TERCEIROS((short) 1, "Site ou plataforma de terceiros (intermediador)");

    @Getter
    private final short value;
    private final String descricao;

    public static EnumConstNFeIndIntermediador valueOfCodigo(Short codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstNFeIndIntermediador e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
