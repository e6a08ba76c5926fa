// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

/** Accreditation of a contributor to issue NF-e/CT-e (indCredNFe / indCredCTe), by ordinal. */
public enum EnumConstNFeIndicadorContribuinte {
    NAO_CREDENCIADO,
    CREDENCIADO,
    CREDENCIADO_OBRIGATORIO_TODAS_OPERACOES,
    CREDENCIADO_OBRIGATORIO_PARCIAL,
    SEFAZ_NAO_FORNECE_INFORMACAO;

    public static EnumConstNFeIndicadorContribuinte valueOfCodigo(int codigo) {
        return codigo >= 0 && codigo < values().length ? values()[codigo] : null;
    }
}
