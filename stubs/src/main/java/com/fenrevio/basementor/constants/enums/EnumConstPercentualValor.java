// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** How a discount/expense is informed: 0 percentage, 1 value. */
@Getter
@AllArgsConstructor
public enum EnumConstPercentualValor {
    PERCENTUAL((short) 0),
    VALOR((short) 1);

    private final short value;
}
