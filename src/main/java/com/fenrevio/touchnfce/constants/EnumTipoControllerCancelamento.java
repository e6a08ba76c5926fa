/*
 * Short codes for the controller a cancellation comes from. valueOf(Short) finds a constant by
 * comparing decimal strings, so 2 gives CONTROLLER_PESQUISA; an unknown or null code throws
 * RuntimeException.
 */
package com.fenrevio.touchnfce.constants;

public enum EnumTipoControllerCancelamento {

    CONTROLLER_VENDA((short) 1),
    CONTROLLER_PESQUISA((short) 2),
    CONTROLLER_CONSISTENCIA((short) 3);

    private final short value;

    EnumTipoControllerCancelamento(short value) {
        this.value = value;
    }

    public static EnumTipoControllerCancelamento valueOf(Short value) {
        for (EnumTipoControllerCancelamento e : values()) {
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
