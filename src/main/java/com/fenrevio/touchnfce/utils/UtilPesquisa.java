/*
 * Decides whether typed text is long enough to start a search.
 */
package com.fenrevio.touchnfce.utils;

public class UtilPesquisa {

    /**
     * "=a" searches, "=" doesn't; other text needs three characters: "abc" yes, "ab" no.
     */
    public static boolean iniciarPesquisa(String aux) {
        if (aux == null) {
            return false;
        }
        if (aux.length() == 0) {
            return false;
        }
        if (aux.startsWith("=") && (aux.length() > 1)) {
            return true;
        }
        return (aux.length() > 2);
    }

}
