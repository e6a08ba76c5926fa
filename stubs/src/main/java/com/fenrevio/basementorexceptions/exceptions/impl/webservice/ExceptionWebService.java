// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.webservice;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionWebService extends ExceptionBase {

    public ExceptionWebService(String message) {
        super(message);
    }

    public ExceptionWebService(String message, Throwable cause) {
        super(message, cause);
    }
}
