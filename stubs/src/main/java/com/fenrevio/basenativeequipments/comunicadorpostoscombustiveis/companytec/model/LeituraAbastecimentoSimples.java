// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import lombok.Getter;
import lombok.Setter;

/** A fueling in progress as shown by the visualization command. */
@Getter
@Setter
public class LeituraAbastecimentoSimples {

    private String codBico;
    private Double totalAPagar;
}
