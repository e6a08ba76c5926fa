// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Buyer presence indicator (indPres). */
@Getter
@AllArgsConstructor
public enum ConstNFeIndicadorPresenca {
    NAO_SE_APLICA("0"),
    OPERACAO_PRESENCIAL("1"),
    OPERACAO_NAO_PRESENCIAL_INTERNET("2"),
    OPERACAO_NAO_PRESENCIAL_TELEATENDIMENTO("3"),
    NFCE_EM_OPERACAO_COM_ENTREGA_DOMICILIO("4"),
    OPERACAO_PRESENCIAL_FORA_ESTABELECIMENTO("5"),
    OPERACAO_NAO_PRESENCIAL_OUTROS("9");

    private final String codigo;

    public static ConstNFeIndicadorPresenca valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeIndicadorPresenca e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Código inválido para ConstNFeIndicadorPresenca: " + codigo);
    }
}
