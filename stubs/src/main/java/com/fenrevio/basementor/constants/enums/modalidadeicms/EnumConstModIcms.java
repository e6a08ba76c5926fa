// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.modalidadeicms;

import lombok.AllArgsConstructor;

/** ICMS base determination mode (modBC). */
@AllArgsConstructor
public enum EnumConstModIcms {
    MARGEM_VALOR_AGREGADO("0"),
    PAUTA("1"),
    PRECO_TABELADO_MAXIMO("2"),
    VALOR_OPERACAO("3");

    private final String codigo;

    public static EnumConstModIcms get(String codigo) {
        for (EnumConstModIcms e : values()) {
            if (e.codigo.equals(codigo == null ? null : codigo.trim())) {
                return e;
            }
        }
        return null;
    }
}
