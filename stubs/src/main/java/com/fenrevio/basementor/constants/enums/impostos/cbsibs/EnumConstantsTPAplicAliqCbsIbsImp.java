// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.cbsibs;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Rate kind of a CBS/IBS tax classification (cClassTrib table). */
@Getter
@AllArgsConstructor
public enum EnumConstantsTPAplicAliqCbsIbsImp {
    PADRAO((short) 1);

    private final short value;
}
