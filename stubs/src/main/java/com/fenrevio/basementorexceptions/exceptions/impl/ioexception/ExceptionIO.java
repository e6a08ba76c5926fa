// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.ioexception;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionIO extends ExceptionBase {

    public ExceptionIO(Throwable cause) {
        super(cause);
    }
}
