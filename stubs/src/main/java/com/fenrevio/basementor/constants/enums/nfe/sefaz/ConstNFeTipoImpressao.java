// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** DANFE format (tpImp). */
@Getter
@AllArgsConstructor
public enum ConstNFeTipoImpressao {
    SEM_GERACAO_DANFE("0"),
    DANFE_NORMAL_RETRATO("1"),
    DANFE_NORMAL_PAISAGEM("2"),
    DANFE_SIMPLIFICADO("3"),
    DANFE_NFCE("4"),
    DANFE_NFCE_MENSAGEM_ELETRONICA("5");

    private final String codigo;

    public static ConstNFeTipoImpressao valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeTipoImpressao e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Código inválido para ConstNFeTipoImpressao: " + codigo);
    }
}
