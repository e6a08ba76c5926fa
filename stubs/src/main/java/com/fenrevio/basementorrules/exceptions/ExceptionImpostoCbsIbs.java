// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.exceptions;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/** CBS/IBS calculation error (e.g. missing or unknown CST). */
public class ExceptionImpostoCbsIbs extends ExceptionBase {

    public ExceptionImpostoCbsIbs(String message) {
        super(message);
    }
}
