// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Fiscal document model (mod): 55 NF-e, 65 NFC-e. */
@Getter
@AllArgsConstructor
public enum EnumConstantsModeloDocFiscal {
    NFE_55("55"),
    NFCE_65("65");

    private final String codigo;

    public static EnumConstantsModeloDocFiscal valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstantsModeloDocFiscal e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Modelo de documento fiscal desconhecido: " + codigo);
    }
}
