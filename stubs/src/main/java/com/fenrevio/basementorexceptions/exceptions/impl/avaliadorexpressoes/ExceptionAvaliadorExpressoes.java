// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionAvaliadorExpressoes extends ExceptionBase {

    public ExceptionAvaliadorExpressoes(String message) {
        super(message);
    }
}
