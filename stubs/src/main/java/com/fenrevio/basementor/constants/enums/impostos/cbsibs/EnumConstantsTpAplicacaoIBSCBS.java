// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.cbsibs;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** How a default rate is applied to the reference rate. */
@AllArgsConstructor
public enum EnumConstantsTpAplicacaoIBSCBS {
    SUBSTITUIR((short) 0, "Substituir"),
    SOMAR((short) 1, "Somar"),
    SUBTRAIR((short) 2, "Subtrair");

    @Getter
    private final short enumId;
    private final String descricao;

    public static EnumConstantsTpAplicacaoIBSCBS get(Short codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstantsTpAplicacaoIBSCBS e : values()) {
            if (e.enumId == codigo) {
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
