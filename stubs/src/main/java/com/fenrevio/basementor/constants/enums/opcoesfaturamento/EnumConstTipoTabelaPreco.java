// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.opcoesfaturamento;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Price table of an order item (ItemPedido.tipoTabPreco): 0 base table. */
@Getter
@AllArgsConstructor
public enum EnumConstTipoTabelaPreco {
    TABELA_BASE((short) 0);

    private final short value;
}
