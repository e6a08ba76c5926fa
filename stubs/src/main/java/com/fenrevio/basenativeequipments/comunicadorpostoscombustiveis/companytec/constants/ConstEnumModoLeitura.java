// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

/** Unit of a totals (encerrante) reading. */
public enum ConstEnumModoLeitura {
    VALOR,
    LITROS
}
