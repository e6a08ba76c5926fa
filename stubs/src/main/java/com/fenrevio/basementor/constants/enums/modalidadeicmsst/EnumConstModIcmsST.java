// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.modalidadeicmsst;

/** ICMS-ST base determination mode (modBCST 4 = margem de valor agregado). */
public enum EnumConstModIcmsST {
    MARGEM_VLR_AGREG
}
