// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

/** Pump modes sent with the Companytec mode command. */
public enum ConstEnumModos {
    AUTORIZAR_BOMBA_ABASTECIMENTO_UNICO,
    BLOQUEIA_BOMBA_ABASTECIMENTOS,
    LIBERA_BOMBA_ABASTECIMENTOS,
    PARAR_ABASTECIMENTO,
    PAUSA_ABASTECIMENTO
}
