// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.tef;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionTEF extends ExceptionBase {

    public ExceptionTEF(String message) {
        super(message);
    }
}
