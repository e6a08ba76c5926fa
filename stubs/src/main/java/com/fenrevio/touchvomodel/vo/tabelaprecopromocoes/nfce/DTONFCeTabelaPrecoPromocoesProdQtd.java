// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTabelaPrecoPromocoesProdQtd {

    private Long identificador;
    private Long tabelaPrecoPromocoesProdIdentificador;
    private Double quantidadeInicial;
    private Double quantidadeFinal;
    private Double valor;
}
