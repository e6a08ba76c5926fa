// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.modelofiscal;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Kind of a fiscal-model observation (tipoObservacao): per fiscal model or per product. */
@Getter
@AllArgsConstructor
public enum EnumConstModeloFiscalObs {
    TIPO_OBS_MODELO((short) 0),
    TIPO_OBS_PRODUTO((short) 1);

    private final short value;
}
