// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Payment means (tPag). */
@Getter
@AllArgsConstructor
public enum ConstNFeMeioPagamento {
    DINHEIRO("01"),
    CHEQUE("02"),
    CARTAO_CREDITO("03"),
    CARTAO_DEBITO("04"),
    CREDITO_LOJA("05"),
    VALE_ALIMENTACAO("10"),
    VALE_REFEICAO("11"),
    VALE_PRESENTE("12"),
    VALE_COMBUSTIVEL("13"),
    DUPLICATA_MERCANTIL("14"),
    BOLETO_BANCARIO("15"),
    DEPOSITO_BANCARIO("16"),
    PIX("17"),
    TRANSFERENCIA_CARTEIRA_DIGITAL("18"),
    PROGRAMA_FIDELIDADE("19"),
    PIX_ESTATICO("20"),
    CREDITO_EM_LOJA_DEVOLUCAO("21"),
    PAGAMENTO_ELETRONICO_NAO_INFORMADO("22"),
    SEM_PAGAMENTO("90"),
    OUTRO("99");

    private final String codigo;

    public static ConstNFeMeioPagamento valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeMeioPagamento e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Código inválido para ConstNFeMeioPagamento: " + codigo);
    }
}
