// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.naturezaoperacao;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Unit value suggested for an NFC-e item (NaturezaOperacao.sugValorUnitarioFatNFCe). */
@Getter
@AllArgsConstructor
public enum EnumConstNatOpSugVlrNFCe {
    VALOR_VENDA_TAB_PRECO((short) 0),
    VALOR_CUSTO_TAB_PRECO((short) 1),
    VALOR_TRANSF_FISCAL_PROD((short) 2),
    VALOR_ULT_CUSTO_PROD((short) 3),
    VALOR_ULT_COMPRA((short) 4);

    private final short value;

    public static EnumConstNatOpSugVlrNFCe valueOfCodigo(short codigo) {
        for (EnumConstNatOpSugVlrNFCe e : values()) {
            if (e.value == codigo) {
                return e;
            }
        }
        throw new IllegalArgumentException("Sugestão de valor unitário desconhecida: " + codigo);
    }
}
