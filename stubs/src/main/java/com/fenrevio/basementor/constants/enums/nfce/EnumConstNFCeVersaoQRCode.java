// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfce;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** NFC-e QR code version. */
@Getter
@AllArgsConstructor
public enum EnumConstNFCeVersaoQRCode {
    VERSAO_2_0(2);

    private final Integer enumId;
}
