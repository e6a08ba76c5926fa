// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Whether the item value is part of the note total (indTot). */
@Getter
@AllArgsConstructor
public enum ConstNFeProdutoCompoeValorNota {
    NAO("0"),
    SIM("1");

    private final String codigo;
}
