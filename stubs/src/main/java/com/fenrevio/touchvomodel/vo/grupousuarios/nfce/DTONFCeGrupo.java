// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.grupousuarios.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeGrupo {

    private Long idGrupo;
    private String descricao;
}
