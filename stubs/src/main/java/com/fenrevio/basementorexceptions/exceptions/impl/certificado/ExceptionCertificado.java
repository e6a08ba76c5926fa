// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.certificado;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionCertificado extends ExceptionBase {

    public ExceptionCertificado(String message) {
        super(message);
    }
}
