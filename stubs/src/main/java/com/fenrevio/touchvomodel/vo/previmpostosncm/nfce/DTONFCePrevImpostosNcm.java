// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.previmpostosncm.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCePrevImpostosNcm {

    private Long identificador;
    private Long ncmIdentificador;
    private Double aliquotaFederalImp;
    private Double aliquotaFederalNac;
    private Double aliquotaEstadual;
    private Double aliquotaMunicipal;
    private Long unidadeFederativaIdentificador;
    private Long regraExcecaoNCMIdentificador;
}
