// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.sadoestoque;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Loading of quantities and values in a stock query: 0 everything. */
@Getter
@AllArgsConstructor
public enum EnumConstSaldoEstTipoCarregQtdeVlr {
    TIPO_SALDO_QTQ_VLR_TUDO(0);

    private final Integer value;
}
