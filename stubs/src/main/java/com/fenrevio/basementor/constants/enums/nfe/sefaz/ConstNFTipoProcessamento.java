// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Lot processing mode (indSinc). */
@Getter
@AllArgsConstructor
public enum ConstNFTipoProcessamento {
    PROCESSAMENTO_SINCRONO("1");

    private final String codigo;
}
