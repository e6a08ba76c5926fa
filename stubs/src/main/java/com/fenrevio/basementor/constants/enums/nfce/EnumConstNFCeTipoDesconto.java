// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfce;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Where an item's discount/surcharge came from (NFCeItem.tipoDesconto). */
@Getter
@AllArgsConstructor
public enum EnumConstNFCeTipoDesconto {
    SEM_DESCONTO_ACRESCIMO((short) 0),
    DESCONTO_ACRESCIMO_ITEM((short) 1),
    DESCONTO_ACRESCIMO_GERAL((short) 2);

    private final short value;
}
