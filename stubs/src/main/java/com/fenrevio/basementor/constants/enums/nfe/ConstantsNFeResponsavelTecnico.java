// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe;

/**
 * Technical responsible (infRespTec) sent on every note. The software house's data are not part of
 * the project; they are read from the system properties nfe.resptec.cnpj/contato/email/telefone.
 */
public final class ConstantsNFeResponsavelTecnico {
    public static final String CNPJ = System.getProperty("nfe.resptec.cnpj", "");
    public static final String CONTATO = System.getProperty("nfe.resptec.contato", "");
    public static final String EMAIL = System.getProperty("nfe.resptec.email", "");
    public static final String TELEFONE = System.getProperty("nfe.resptec.telefone", "");

    private ConstantsNFeResponsavelTecnico() {
    }
}
