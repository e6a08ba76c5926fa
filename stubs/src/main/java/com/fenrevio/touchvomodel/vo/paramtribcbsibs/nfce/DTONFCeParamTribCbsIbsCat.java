// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.paramtribcbsibs.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeParamTribCbsIbsCat {

    private Long identificador;
    private Long categoriaCbsIbsIdentificador;
    private Date dataInicioVigencia;
    private Date dataFinalVigencia;
    private Long paramTribCbsIbsIdentificador;
}
