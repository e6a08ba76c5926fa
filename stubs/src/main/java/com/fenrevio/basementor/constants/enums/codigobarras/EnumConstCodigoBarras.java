// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.codigobarras;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Two-character prefixes of internal barcodes (user badge: prefix + 14-digit user id). */
@Getter
@AllArgsConstructor
public enum EnumConstCodigoBarras {
    CODIGO_BARRAS_USUARIO("99");

    private final String codigo;
}
