// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Goods origin (orig), first digit of the ICMS incidence code. */
@Getter
@AllArgsConstructor
public enum ConstNFeOrigemProcedencia {
    NACIONAL("0"),
    ESTRANGEIRA_IMPORTACAO_DIRETA("1"),
    ESTRANGEIRA_ADQUIRIDA_MERCADO_INTERNO("2"),
    NACIONAL_CONTEUDO_IMPORTACAO_SUPERIOR_40_INFERIOR_70("3"),
    NACIONAL_PROCESSOS_PRODUTIVOS_BASICOS("4"),
    NACIONAL_CONTEUDO_IMPORTACAO_INFERIOR_40("5"),
    ESTRANGEIRA_IMPORTACAO_DIRETA_SEM_SIMILAR_NACIONAL("6"),
    ESTRANGEIRA_MERCADO_INTERNO_SEM_SIMILAR_NACIONAL("7"),
    NACIONAL_CONTEUDO_IMPORTACAO_SUPERIOR_70("8");

    private final String codigo;

    public static ConstNFeOrigemProcedencia valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeOrigemProcedencia e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Código inválido para ConstNFeOrigemProcedencia: " + codigo);
    }
}
