// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.avaliadorexpressoes.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeAvaliadorExpPreFormulas {

    private Long identificador;
    private String chave;
    private String formula;
    private String observacao;
    private Long avaliadorExpressoesIdentificador;
}
