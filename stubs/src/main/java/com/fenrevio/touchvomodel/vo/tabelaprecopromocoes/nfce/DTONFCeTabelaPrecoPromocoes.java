// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeTabelaPrecoPromocoes {

    private Long identificador;
    private String descricao;
    private Date dataInicial;
    private Date dataFinal;
}
