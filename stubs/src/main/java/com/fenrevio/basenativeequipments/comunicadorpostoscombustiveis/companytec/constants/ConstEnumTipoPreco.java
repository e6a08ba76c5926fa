// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ConstEnumTipoPreco {
    A_VISTA(0, "À vista"),
    A_PRAZO(1, "A prazo");

    private final int codigo;
    private final String descricao;

    /** The price type with this code, or null when none has it. */
    public static ConstEnumTipoPreco get(int codigo) {
        for (ConstEnumTipoPreco t : values()) {
            if (t.codigo == codigo) {
                return t;
            }
        }
        return null;
    }
}
