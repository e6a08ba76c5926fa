// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Final consumer operation (indFinal). */
@Getter
@AllArgsConstructor
public enum ConstNFeOperacaoConsumidorFinal {
    SIM("1");

    private final String codigo;
}
