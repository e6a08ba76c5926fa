// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/** One fueling read from the central's memory. */
@Getter
@Setter
public class LeituraAbastecimento {

    private String codBico;
    private Double totalAPagar;
    private Double volumeAbastecido;
    private Double valorUnitario;
    private Integer numeroAbastecimento;
    private Double nrEncerramenteBico;
    private Date dataAbastecimento;
}
