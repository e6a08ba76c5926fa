// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ToolException {

    /** True when the text appears in the message of the exception or of any of its causes. */
    public static boolean findException(Throwable t, String text) {
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c.getMessage() != null && c.getMessage().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The full stack trace, causes included, as text. */
    public static String getFullPrintStrack(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
