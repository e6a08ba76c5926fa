// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.impostoicms;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionImpostoIcms extends ExceptionBase {

    public ExceptionImpostoIcms(String message) {
        super(message);
    }
}
