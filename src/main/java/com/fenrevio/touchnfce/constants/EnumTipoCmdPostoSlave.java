/*
 * Maps a short command code to its enum constant. valueOf(Short) compares decimal strings and
 * throws RuntimeException when nothing matches, null included.
 */
package com.fenrevio.touchnfce.constants;

public enum EnumTipoCmdPostoSlave {

    LIBERAR_BOMBA((short) 1);    // Liberar Bomba

    private final short value;

    EnumTipoCmdPostoSlave(short value) {
        this.value = value;
    }

    public static EnumTipoCmdPostoSlave valueOf(Short value) {
        for (EnumTipoCmdPostoSlave e : values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(e.value))) {
                return e;
            }
        }
        throw new RuntimeException("Enum not Found " + value);
    }

    public short getValue() {
        return value;
    }

}
