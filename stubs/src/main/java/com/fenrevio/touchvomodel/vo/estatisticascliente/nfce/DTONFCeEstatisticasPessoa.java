// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.touchvomodel.vo.estatisticascliente.nfce;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

// Financial figures of a customer computed by the server (credit analysis).
@Getter
@Setter
@NoArgsConstructor
public class DTONFCeEstatisticasPessoa {

    private double saldoDevedor;
    private double saldoTitulosAbertos;
    private double saldoTitulosVencidosAbertosCarencia;
    private double valorChequesDevolvidos;
    private double valorChequesNaoCompensados;
    private int numTitulosCartorio;
    private int numTitulosProtestados;
}
