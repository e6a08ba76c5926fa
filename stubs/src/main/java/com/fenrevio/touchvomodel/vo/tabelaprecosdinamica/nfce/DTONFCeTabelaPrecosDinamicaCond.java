// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tabelaprecosdinamica.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTabelaPrecosDinamicaCond {

    private Long identificador;
    private Long tabelaPrecoBaseIdentificador;
    private Long avaliadorExpressoesIdentificador;
    private Long avaliadorExpressoesComissaoIdentificador;
    private Long regiaoTabPrecoDinamicaIdentificador;
    private String descricao;
    private Long pessoaIdentificador;
    private Short ativo;
    private Long grupoPessoasIdentificador;
    private Long tabelaPrecoDinamicaIdentificador;
    private Long categoriaPessoaIdentificador;
    private Long classificacaoClientesIdentificador;
}
