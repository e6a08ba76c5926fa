// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.hexadecimal;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/** Hexadecimal text of bytes (lower case); strings are taken as UTF-8. */
public class ToolHexString {

    public static String encodeToHex(byte[] data) {
        return data == null ? null : HexFormat.of().formatHex(data);
    }

    public static String encodeToHex(String text) {
        return text == null ? null : encodeToHex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decodeToByte(String hex) {
        if (hex == null) {
            return null;
        }
        try {
            return HexFormat.of().parseHex(hex.trim());
        } catch (IllegalArgumentException e) {
            throw new ExceptionDecodeHexString64(e);
        }
    }

    public static String decodeToStr(String hex) {
        byte[] data = decodeToByte(hex);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
