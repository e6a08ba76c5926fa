// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** DANFE format (tpImp), stored as text in NFCe.formatoImpressao. */
@Getter
@AllArgsConstructor
public enum EnumConstNFeTipoImpressao {
    DANFE_NORMAL_RETRATO("1"),
    DANFE_NORMAL_PAISAGEM("2"),
    DANFE_SIMPLIFICADO("3"),
    DANFE_NFCE("4");

    private final String codigo;
}
