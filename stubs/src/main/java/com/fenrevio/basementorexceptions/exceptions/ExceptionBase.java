// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions;

/** Base of the maker's exceptions; unchecked, the project both declares and omits them. */
public class ExceptionBase extends RuntimeException {

    protected ExceptionBase(String message) {
        super(message);
    }

    protected ExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }

    protected ExceptionBase(Throwable cause) {
        super(cause);
    }
}
