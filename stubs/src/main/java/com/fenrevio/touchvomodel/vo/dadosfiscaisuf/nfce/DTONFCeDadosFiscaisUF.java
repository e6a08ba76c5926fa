// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.dadosfiscaisuf.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeDadosFiscaisUF {

    private Long identificador;
    private Long empresaIdentificador;
    private Long ufIdentificador;
    private Short calcularFCP;
    private Double aliquotaFCP;
}
