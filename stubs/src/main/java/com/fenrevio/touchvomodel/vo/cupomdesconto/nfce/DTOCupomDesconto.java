// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.cupomdesconto.nfce;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTOCupomDesconto {

    private Long identificador;
    private String serialForSinc;
    private String codigo;
    private Double valor;
    private Date dataCadastro;
    private Short status;
}
