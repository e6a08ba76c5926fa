// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tabelaprecobase.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTabelaPrecoBaseProduto {

    private Long identificador;
    private Long produtoIdentificador;
    private Double valorVenda;
    private Double valorCusto;
    private Double percMinimo;
    private Double percMaximo;
    private Double percComissaoPadrao;
    private Long tabelaPrecoBaseIdentificador;
    private Short ativo;
    private Double valorMinimo;
    private Double valorMaximo;
    private Double percentualDescTrib;
    private Date dataAtualizacao;
}
