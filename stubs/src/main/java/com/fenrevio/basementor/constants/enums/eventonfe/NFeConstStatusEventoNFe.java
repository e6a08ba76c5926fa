// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.eventonfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** cStat of a registered NF-e event. */
@Getter
@AllArgsConstructor
public enum NFeConstStatusEventoNFe {
    EVENTO_REGISTRADO_NAO_VINC_NFE(136);

    private final Integer codigo;
}
