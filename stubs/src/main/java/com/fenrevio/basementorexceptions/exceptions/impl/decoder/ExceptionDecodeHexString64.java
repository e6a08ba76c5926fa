// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.decoder;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionDecodeHexString64 extends ExceptionBase {

    public ExceptionDecodeHexString64(Throwable cause) {
        super(cause);
    }
}
