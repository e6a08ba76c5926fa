// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.comunicadorpostoscombustiveis.companytec.constants;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** Nozzle status characters of the Companytec status command. */
@Getter
@RequiredArgsConstructor
public enum ConstEnumStatus {
    BOMBA_LIVRE_ABASTECIMENTOS('L'),
    BOMBA_EM_ABASTECIMENTO('A'),
    BOMBA_AGUARDANDO_LIBERACAO('E'),
    BOMBA_CONCLUIU_ABASTECIMENTO('C'),
    BOMBA_NAO_PRESENTE_OU_EM_FALHA('F'),
    BOMBA_PRONTA_ABASTECIMENTO('P'),
    BOMBA_BLOQUEADA('B');

    private final char codigo;
}
