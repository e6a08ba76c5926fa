// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.reflection;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionReflection extends ExceptionBase {

    public ExceptionReflection(Throwable cause) {
        super(cause);
    }
}
