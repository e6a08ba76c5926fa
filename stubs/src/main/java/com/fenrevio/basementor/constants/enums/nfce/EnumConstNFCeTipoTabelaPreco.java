// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfce;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Price table used for sales (NFCeOpcoes.tipoTabelaPrecoNFe): 0 base table. */
@Getter
@AllArgsConstructor
public enum EnumConstNFCeTipoTabelaPreco {
    TABELA_BASE((short) 0);

    private final short value;
}
