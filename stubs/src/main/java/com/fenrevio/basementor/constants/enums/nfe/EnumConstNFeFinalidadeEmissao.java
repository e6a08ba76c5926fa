// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Purpose of the note (finNFe). */
@Getter
@AllArgsConstructor
public enum EnumConstNFeFinalidadeEmissao {
    NORMAL((short) 1);

    private final Short valueAsShort;
}
