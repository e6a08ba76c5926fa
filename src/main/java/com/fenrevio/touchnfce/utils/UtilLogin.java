/*
 * Checks a typed password against the stored value and produces bcrypt hashes for storage.
 * validadePassword tries three checks in order and returns true on the first match: a direct
 * comparison when the stored value is not recognised as a hash, then a bcrypt check, then an MD5
 * comparison.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementorexceptions.exceptions.impl.criptografia.ExceptionCriptografia;
import com.fenrevio.basementortools.tools.criptografia.ToolCriptografia;
import com.fenrevio.basementortools.tools.md5.ToolMD5;

import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilLogin {

    public static boolean validadePassword(String plainPassword, String passwordDB) throws ExceptionCriptografia {
        try {
            // Null on either side is a plain mismatch rather than an exception.
            if ((plainPassword == null) || (passwordDB == null)) {
                return false;
            }
            if (!isHashed(passwordDB) && Objects.equals(passwordDB, plainPassword)) {
                return true;
            }

            if (ToolCriptografia.checkBcrypt(plainPassword, passwordDB)) {
                return true;
            }

            String passwordMd5 = ToolMD5.md5(plainPassword);
            return Objects.equals(passwordDB, passwordMd5);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(UtilLogin.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionCriptografia(ex, new Object[] { ex.getMessage() });
        }
    }

    /**
     * A stored value counts as a hash when it has the bcrypt shape ($2, an optional a, b or y, $,
     * a two-digit cost, $, then 53 characters from ./0-9A-Za-z) or is exactly 32 hex digits.
     */
    private static boolean isHashed(String passwordDB) {
        return passwordDB.matches("\\$2[aby]?\\$\\d\\d\\$[./0-9A-Za-z]{53}") || passwordDB.matches("[0-9a-fA-F]{32}");
    }

    public static String encrypt(String string) {
        return ToolCriptografia.hashBcrypt(string);
    }
}
