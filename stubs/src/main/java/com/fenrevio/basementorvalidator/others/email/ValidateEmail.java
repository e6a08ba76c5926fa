// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorvalidator.others.email;

import java.util.regex.Pattern;

/** Syntax check of an e-mail address (local@domain.tld). */
public class ValidateEmail {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
