// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.string;

/** Short alias of ToolString. */
public class TString extends ToolString {

    /** Zeros on the left up to size. */
    public static String completaZeros(String s, int size) {
        return completaZeros(s, size, true);
    }

    public static boolean isAIntNumber(String s) {
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
