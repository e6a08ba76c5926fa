// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Tax of the consumption reform with its own reference rate (column tipo_imposto). */
@Getter
@AllArgsConstructor
public enum EnumConstantsTipoImp {
    CBS((short) 1, "CBS"),
    IBS_UF((short) 2, "IBS Estadual"),
    IBS_MUN((short) 3, "IBS Municipal");

    private final short value;
    private final String descricao;

    public short getEnumId() {
        return value;
    }
}
