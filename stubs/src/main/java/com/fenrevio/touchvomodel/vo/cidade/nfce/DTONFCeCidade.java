// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.cidade.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeCidade {

    private Long identificador;
    private String descricao;
    private String codIbge;
    private String codIbgeCompleto;
    private Long ufIdentificador;
}
