// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.tipopagamentonfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Payment means code (tPag) of TipoPagamentoNFe. */
@Getter
@AllArgsConstructor
public enum EnumConstTipoPagamentoNFe {
    DINHEIRO("01");

    private final String value;
}
