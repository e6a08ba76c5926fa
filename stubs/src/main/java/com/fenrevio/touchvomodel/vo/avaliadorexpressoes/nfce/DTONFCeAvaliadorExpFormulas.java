// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.avaliadorexpressoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeAvaliadorExpFormulas {

    private Long identificador;
    private String descricao;
    private String condAplicacao;
    private String formula;
    private Integer codigo;
    private Short ativo;
    private Long avaliadorExpressoesIdentificador;
}
