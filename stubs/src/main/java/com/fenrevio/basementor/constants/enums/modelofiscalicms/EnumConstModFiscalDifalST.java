// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.modelofiscalicms;

/** Source of the ICMS-ST taxation data (by product category). */
public enum EnumConstModFiscalDifalST {
    TIPO_TRIB_ICMSST_CAT_PRODUTO
}
