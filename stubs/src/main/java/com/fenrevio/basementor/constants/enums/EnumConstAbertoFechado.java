// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums;

import lombok.AllArgsConstructor;

/** Status of a cash session / pump totalizer reading: 0 open, 1 closed. */
@AllArgsConstructor
public enum EnumConstAbertoFechado {
    ABERTO((short) 0),
    FECHADO((short) 1);

    public final short value;
}
