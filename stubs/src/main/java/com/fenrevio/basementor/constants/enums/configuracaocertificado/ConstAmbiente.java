// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.configuracaocertificado;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** SEFAZ environment (tpAmb). */
@Getter
@AllArgsConstructor
public enum ConstAmbiente {
    PRODUCAO("1"),
    HOMOLOGACAO("2");

    private final String codigo;

    public static ConstAmbiente valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstAmbiente e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Ambiente desconhecido: " + codigo);
    }
}
