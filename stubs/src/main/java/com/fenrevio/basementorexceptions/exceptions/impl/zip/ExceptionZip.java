// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.zip;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionZip extends ExceptionBase {

    public ExceptionZip(Throwable cause) {
        super(cause);
    }
}
