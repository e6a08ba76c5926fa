// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorexceptions.exceptions.impl.criptografia;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

import java.util.Arrays;

public class ExceptionCriptografia extends ExceptionBase {

    public ExceptionCriptografia(Throwable cause, Object[] params) {
        super("Erro de criptografia: " + Arrays.toString(params), cause);
    }
}
