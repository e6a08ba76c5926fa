// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.string;

import java.text.MessageFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** String helpers: digits, padding, number checks, cleaning of text for XML. */
public class ToolString {

    public static String onlyNumbers(String s) {
        return s == null ? null : s.replaceAll("\\D", "");
    }

    /** Removes mask characters (dots, dashes, slashes, colons, spaces...), keeping letters and digits. */
    public static String refina(String s) {
        return s == null ? null : s.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    public static String removerZerosAEsquerda(String s) {
        return s == null ? null : s.replaceFirst("^0+(?=.)", "");
    }

    /** Pads with zeros up to size: on the left when esquerda, else on the right. */
    public static String completaZeros(String s, int size, boolean esquerda) {
        return completaCaracter(s, "0", size, esquerda);
    }

    public static String completaCaracter(String s, String c, int size, boolean esquerda) {
        String base = s == null ? "" : s;
        if (base.length() >= size) {
            return base;
        }
        String pad = c.repeat(size - base.length());
        return esquerda ? pad + base : base + pad;
    }

    public static String formatMessage(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }

    public static boolean isAIntegerNumber(String s) {
        return s != null && s.trim().matches("-?\\d+");
    }

    public static boolean stringIsANumber(String s) {
        return s != null && s.matches("\\d+");
    }

    public static boolean isALongNumber(String s) {
        try {
            Long.parseLong(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isADoubleNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isADateClassic(String s, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        try {
            sdf.parse(s);
            return true;
        } catch (ParseException | RuntimeException e) {
            return false;
        }
    }

    /** Splits on any of the separators, trimming and dropping empty parts. */
    public static String[] splitString(String s, char... separators) {
        if (s == null) {
            return new String[0];
        }
        StringBuilder regex = new StringBuilder("[");
        for (char c : separators) {
            regex.append("\\x{").append(Integer.toHexString(c)).append('}');
        }
        return Arrays.stream(s.split(regex.append(']').toString()))
                .map(String::trim).filter(p -> !p.isEmpty()).toArray(String[]::new);
    }

    /** Without separators: one element per letter/digit (e.g. the single-digit codes of "18"). */
    public static String[] splitString(String s) {
        return s == null ? new String[0] : refina(s).chars().mapToObj(Character::toString).toArray(String[]::new);
    }

    /** Removes accents and anything outside printable ASCII (keeping line breaks and tabs). */
    public static String clearSpecialCharacXML(String s) {
        if (s == null) {
            return null;
        }
        String ascii = Normalizer.normalize(s, Normalizer.Form.NFKD).replaceAll("\\p{M}", "");
        return ascii.replaceAll("[^\\x20-\\x7E\\t\\n\\r]", "").trim();
    }

    /** Cleans a whole XML document for writing: drops its declaration and special characters. */
    public static String clearSpecialCharacXMLFile(String xml) {
        if (xml == null) {
            return null;
        }
        String s = xml.trim();
        if (s.startsWith("<?xml")) {
            s = s.substring(s.indexOf("?>") + 2);
        }
        return clearSpecialCharacXML(s);
    }

    /** Removes characters not allowed in XML 1.0 and the replacement character of bad decodings. */
    public static String clearInvalidUTF8Char(String s) {
        return s == null ? null
                : s.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFC\\x{10000}-\\x{10FFFF}]", "");
    }
}
