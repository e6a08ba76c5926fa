// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Destination of the operation (idDest). */
@Getter
@AllArgsConstructor
public enum ConstNFeIdentificacaoLocalDestOperacao {
    OPERACAO_INTERNA("1"),
    OPERACAO_INTERESTADUAL("2"),
    OPERACAO_COM_EXTERIOR("3");

    private final String codigo;
}
