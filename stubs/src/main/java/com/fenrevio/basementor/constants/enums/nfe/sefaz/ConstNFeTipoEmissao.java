// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Emission type (tpEmis). */
@Getter
@AllArgsConstructor
public enum ConstNFeTipoEmissao {
    EMISSAO_NORMAL("1"),
    CONTINGENCIA_DPEC("4"),
    CONTINGENCIA_SVCAN("6"),
    CONTINGENCIA_SVCRS("7"),
    CONTIGENCIA_OFFLINE("9");

    private final String codigo;
}
