// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.print;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionPrint extends ExceptionBase {

    public ExceptionPrint(String message) {
        super(message);
    }
}
