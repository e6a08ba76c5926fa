// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.saldoestoque;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// Stock balance of a product in one stock centre.
@Getter
@Setter
@NoArgsConstructor
public class DTOSaldoEstoqueGeral {

    private Long centroEstoqueIdentificador;
    private Double quantidade;
}
