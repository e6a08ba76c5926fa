// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionImpostoPisCofins extends ExceptionBase {

    public ExceptionImpostoPisCofins(String message) {
        super(message);
    }
}
