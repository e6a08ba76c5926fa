// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementortools.constants.EnumConstantsStatus;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Outcome of a sending: status and, on ERRO, the exception. */
@Getter
@AllArgsConstructor
public class LogEmail {

    private final EnumConstantsStatus status;
    private final Exception exception;
}
