// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Payment means (tPag), the code of TipoPagamentoNFe. */
@Getter
@AllArgsConstructor
public enum EnumConstNFeTipoPagNFe {
    DINHEIRO("01"),
    CHEQUE("02"),
    CARTAO_CREDITO("03"),
    CARTAO_DEBITO("04"),
    CREDITO_LOJA("05"),
    DUPLICATA("14"),
    BOLETO_BANCARIO("15"),
    SEM_PAGAMENTO("90"),
    OUTROS("99");

    private final String codigo;

    /** Means that grant the customer credit and so consume the customer's credit limit. */
    public static boolean necessitaAnaliseCredito(String codigo) {
        return CHEQUE.codigo.equals(codigo) || CREDITO_LOJA.codigo.equals(codigo)
                || DUPLICATA.codigo.equals(codigo) || BOLETO_BANCARIO.codigo.equals(codigo);
    }
}
