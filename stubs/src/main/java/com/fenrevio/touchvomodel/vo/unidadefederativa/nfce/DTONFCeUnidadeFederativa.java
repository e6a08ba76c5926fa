// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.unidadefederativa.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeUnidadeFederativa {

    private Long identificador;
    private String sigla;
    private String descricao;
    private String codIbge;
    private Long paisIdentificador;
}
