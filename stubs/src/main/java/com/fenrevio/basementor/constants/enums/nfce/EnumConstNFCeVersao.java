// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfce;

/** NFC-e layout version (NT 2018.005 v1.20). */
public enum EnumConstNFCeVersao {
    VERSAO_20180005_1_20
}
