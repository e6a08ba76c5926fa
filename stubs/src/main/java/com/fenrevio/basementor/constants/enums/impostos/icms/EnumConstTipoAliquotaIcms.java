// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.icms;

/** Source of the ICMS rate (ModeloFiscalIcms.tipoAliquotaIcms): 0 none, 1 product, 2 fiscal model. */
public enum EnumConstTipoAliquotaIcms {
    SEM_ALIQUOTA,
    ALIQUOTA_PRODUTO,
    ALIQUOTA_MODELO_FISCAL;

    public static EnumConstTipoAliquotaIcms get(Short codigo) {
        return codigo == null || codigo < 0 || codigo >= values().length ? null : values()[codigo];
    }
}
