// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Freight responsibility (modFrete). */
@Getter
@AllArgsConstructor
public enum ConstNFeModalidadeFrete {
    CONTRATACAO_POR_CONTA_DO_REMETENTE("0"),
    CONTRATACAO_POR_CONTA_DO_DESTINATARIO("1"),
    CONTRATACAO_POR_CONTA_DE_TERCEIROS("2"),
    TRANSPORTE_PROPRIO_POR_CONTA_DO_REMETENTE("3"),
    TRANSPORTE_PROPRIO_POR_CONTA_DO_DESTINATARIO("4"),
    SEM_OCORRENCIA_TRANSPORTE("9");

    private final String codigo;

    public static ConstNFeModalidadeFrete valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeModalidadeFrete e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Código inválido para ConstNFeModalidadeFrete: " + codigo);
    }
}
