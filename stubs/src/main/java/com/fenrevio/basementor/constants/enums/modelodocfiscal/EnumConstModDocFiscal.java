// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.modelodocfiscal;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Fiscal document model (mod) as carried by the NF-e model. */
@Getter
@AllArgsConstructor
public enum EnumConstModDocFiscal {
    NFE("55"),
    NFCE("65");

    private final String codigo;

    public static EnumConstModDocFiscal get(String codigo) {
        for (EnumConstModDocFiscal e : values()) {
            if (e.codigo.equals(codigo == null ? null : codigo.trim())) {
                return e;
            }
        }
        return null;
    }
}
