// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.tef;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** TEF mode of a POS (NFCeCaixa.tipoTEF). */
@Getter
@AllArgsConstructor
public enum EnumTEFTipoTef {
    TIPO_TEF_NAO_UTILIZA((short) 0),
    TIPO_TEF_DEDICADO((short) 1);

    private final short value;
}
