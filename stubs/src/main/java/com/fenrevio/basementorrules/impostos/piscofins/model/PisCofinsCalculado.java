// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.piscofins.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** PIS and COFINS of one item; for per-quantity CSTs the rate is in R$ per unit and the base is 0. */
@Getter
@AllArgsConstructor
public class PisCofinsCalculado {

    private Double aliquotaPis;
    private Double valorBCPis;
    private Double valorPis;
    private Double aliquotaCofins;
    private Double valorBCCofins;
    private Double valorCofins;
}
