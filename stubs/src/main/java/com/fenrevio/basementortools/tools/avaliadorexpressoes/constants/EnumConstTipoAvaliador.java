// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.avaliadorexpressoes.constants;

/** Kind of a named value of an expression evaluator: a literal constant or a variable read by reflection. */
public enum EnumConstTipoAvaliador {
    CONSTANTE((short) 0),
    VARIAVEL((short) 1);

    private final short codigo;

    EnumConstTipoAvaliador(short codigo) {
        this.codigo = codigo;
    }

    public static EnumConstTipoAvaliador get(Short codigo) {
        for (EnumConstTipoAvaliador e : values()) {
            if (codigo != null && e.codigo == codigo) {
                return e;
            }
        }
        return null;
    }
}
