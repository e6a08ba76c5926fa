// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Card payment integration (tpIntegra). */
@Getter
@AllArgsConstructor
public enum ConstNFeTipoIntegracaoPagamento {
    INTEGRADO("1"),
    NAO_INTEGRADO("2");

    private final String codigo;

    public static ConstNFeTipoIntegracaoPagamento valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeTipoIntegracaoPagamento e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        return null;
    }
}
