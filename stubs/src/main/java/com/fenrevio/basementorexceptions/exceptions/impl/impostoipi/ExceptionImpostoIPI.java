// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.impostoipi;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionImpostoIPI extends ExceptionBase {

    public ExceptionImpostoIPI(String message) {
        super(message);
    }
}
