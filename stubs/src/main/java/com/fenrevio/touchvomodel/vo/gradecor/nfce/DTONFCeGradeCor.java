// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.gradecor.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeGradeCor {

    private Long identificador;
    private Long produtoGradeIdentificador;
    private Long corIdentificador;
    private String codigoBarras;
    private Short gradePrincipal;
}
