// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.regimetributario;

import lombok.AllArgsConstructor;

/** Tax regime of the issuer (CRT). */
@AllArgsConstructor
public enum EnumConstRegimeTributario {
    SIMPLES_NACIONAL((short) 1),
    SIMPLES_NACIONAL_EXCESSO_SUBLIMITE((short) 2),
    REGIME_NORMAL((short) 3),
    SIMPLES_NACIONAL_MEI((short) 4);

    private final short codigo;

    public static EnumConstRegimeTributario valueOfCodigo(short codigo) {
        for (EnumConstRegimeTributario e : values()) {
            if (e.codigo == codigo) {
                return e;
            }
        }
        throw new IllegalArgumentException("Regime tributário desconhecido: " + codigo);
    }
}
