// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.cbsibs.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Result of one CBS/IBS calculation; valor is net of the deferred part (valorDiferimento). */
@Getter
@AllArgsConstructor
public class CbsIbsCalculado {

    private Double aliquota;
    private Double percRedAliquota;
    private Double aliquotaEfetiva;
    private Double percRedBC;
    private Double baseCalculo;
    private Double aliquotaDiferimento;
    private Double valorDiferimento;
    private Double valor;
}
