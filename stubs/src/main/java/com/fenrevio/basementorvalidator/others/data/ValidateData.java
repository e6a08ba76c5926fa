// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorvalidator.others.data;

/** A value was informed: not null and not blank. */
public class ValidateData {

    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
