// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionErroProgramacao extends ExceptionBase {

    public ExceptionErroProgramacao(String message) {
        super(message);
    }
}
