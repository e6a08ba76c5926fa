// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.sadoestoque;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Grouping of a stock balance query: 1 by stock centre. */
@Getter
@AllArgsConstructor
public enum EnumConstSaldoEstTipoSaldo {
    TIPO_SALDO_CENTRO_ESTOQUE(1);

    private final Integer value;
}
