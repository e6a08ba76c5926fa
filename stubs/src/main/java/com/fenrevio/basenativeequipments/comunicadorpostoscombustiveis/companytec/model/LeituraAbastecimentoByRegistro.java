// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.model;

/** A fueling read by its register number. */
public class LeituraAbastecimentoByRegistro extends LeituraAbastecimento {
}
