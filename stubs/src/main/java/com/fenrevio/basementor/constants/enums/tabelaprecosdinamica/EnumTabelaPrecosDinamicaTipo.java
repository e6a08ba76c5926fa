// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.tabelaprecosdinamica;

import lombok.AllArgsConstructor;

/** Criteria of a dynamic price table condition; the code is the token of the search format. */
@AllArgsConstructor
public enum EnumTabelaPrecosDinamicaTipo {
    PESSOA_CLIENTE_1("1"),
    GRUPO_PESSOAS_CLIENTE_2("2"),
    PESSOA_REPRESENTANTE_3("3"),
    GRUPO_PESSOAS_REPRESENTANTE_4("4"),
    CLASSIFICACAO_CLIENTE_5("5"),
    CATEGORIA_CLIENTE_6("6"),
    REGIAO_TAB_PRECO_CLIENTE_7("7"),
    PRODUTO_8("8");

    private final String codigo;

    public static EnumTabelaPrecosDinamicaTipo get(String codigo) {
        for (EnumTabelaPrecosDinamicaTipo e : values()) {
            if (e.codigo.equals(codigo == null ? null : codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Critério de tabela de preços dinâmica desconhecido: " + codigo);
    }
}
