// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.condicoespagamento;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Payment condition type, same codes as SEFAZ indPag (0 à vista, 1 a prazo). */
@Getter
@AllArgsConstructor
public enum EnumConstCondPagVistaPrazo {
    PAGAMENTO_A_PRAZO((short) 1);

    private final Short value;
}
