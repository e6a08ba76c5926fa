// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.representante.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeRepresentanteEmpresa {

    private Long identificador;
    private Long representanteIdentificador;
    private Long empresaIdentificador;
    private Short ativo;
}
