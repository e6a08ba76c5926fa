// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTabelaPrecoPromocoesProd {

    private Long identificador;
    private Long tabelaPrecoPromocoesIdentificador;
    private Long produtoIdentificador;
    private Double valorCusto;
    private Double valorAnterior;
    private Double valorMinimo;
    private Double valorVenda;
    private Double valorMaximo;
    private Double margem;
    private Double percComissao;
    private Double percMaximoComissao;
    private Double percMinimoComissao;
    private Short ativo;
}
