// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfce;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Font of the thermal printouts (NFCeCaixa.fonteImpressao, report parameter TIPO_FONTE). */
@Getter
@AllArgsConstructor
public enum EnumConstNFCeFonteImpressao {
    SANS_SERIF_PADRAO((short) 0),
    ABEL((short) 1),
    BARLOW((short) 2),
    BARLOW_CONDENSED((short) 3);

    private final short value;
}
