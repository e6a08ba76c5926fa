// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfce;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Cash movement kind (NFCeMovimentoCaixa.tipoMovimento). */
@Getter
@AllArgsConstructor
public enum EnumConstNFCeTipoMovimentoCaixa {
    ENTRADA_SUPRIMENTO(0),
    SAIDA_SANGRIA(1);

    private final Integer value;
}
