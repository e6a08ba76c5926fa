// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.sadoestoque;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Quantities returned by a stock query: 0 all. */
@Getter
@AllArgsConstructor
public enum EnumConstSaldoEstTipoSaldoQtde {
    TIPO_SALDO_QTQ_TUDO(0);

    private final Integer value;
}
