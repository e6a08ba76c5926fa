// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.bandeiratef.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCEBandeiraTEF {

    private Long identificador;
    private String descricao;
    private String codigo;
    private Short debitoCredito;
}
