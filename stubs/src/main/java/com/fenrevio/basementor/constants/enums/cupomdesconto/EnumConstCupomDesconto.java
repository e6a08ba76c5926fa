// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.cupomdesconto;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Status of a discount coupon. */
@Getter
@AllArgsConstructor
public enum EnumConstCupomDesconto {
    ABERTO((short) 0);

    private final Short value;
}
