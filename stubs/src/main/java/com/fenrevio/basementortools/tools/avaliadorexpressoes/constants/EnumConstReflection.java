// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/** Whether a table variable is read by reflection from an object (SIM) or straight from the value map (NAO). */
public enum EnumConstReflection {
    NAO((short) 0),
    SIM((short) 1);

    private final short codigo;

    EnumConstReflection(short codigo) {
        this.codigo = codigo;
    }

    public static EnumConstReflection get(Short codigo) {
        for (EnumConstReflection e : values()) {
            if (codigo != null && e.codigo == codigo) {
                return e;
            }
        }
        return null;
    }
}
