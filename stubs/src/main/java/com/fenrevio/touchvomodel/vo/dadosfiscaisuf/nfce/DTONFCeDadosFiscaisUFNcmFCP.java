// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.dadosfiscaisuf.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeDadosFiscaisUFNcmFCP {

    private Long identificador;
    private Long dadosFiscaisUFIdentificador;
    private Long ncmIdentificador;
    private Double aliquotaFCP;
}
