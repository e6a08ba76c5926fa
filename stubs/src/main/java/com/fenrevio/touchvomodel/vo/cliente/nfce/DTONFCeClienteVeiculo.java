// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.cliente.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DTONFCeClienteVeiculo {

    private Long identificador;
    private Long clienteIdentificador;
    private Long veiculoIdentificador;
}
