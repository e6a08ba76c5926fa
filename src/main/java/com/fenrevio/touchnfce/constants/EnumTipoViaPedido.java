/*
 * Short codes for the two order copies. valueOf(Short) matches by decimal string, so 1 gives
 * VIA_CLIENTE and 2 gives VIA_EMPRESA; anything else, null included, throws RuntimeException.
 */
package com.fenrevio.touchnfce.constants;

public enum EnumTipoViaPedido {

    VIA_CLIENTE((short) 1),
    VIA_EMPRESA((short) 2);

    private final short value;

    EnumTipoViaPedido(short value) {
        this.value = value;
    }

    public static EnumTipoViaPedido valueOf(Short value) {
        for (EnumTipoViaPedido e : values()) {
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
