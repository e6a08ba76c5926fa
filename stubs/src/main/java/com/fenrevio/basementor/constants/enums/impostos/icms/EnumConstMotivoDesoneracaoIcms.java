// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.icms;

import lombok.AllArgsConstructor;

/** Reason of the ICMS relief (motDesICMS). */
@AllArgsConstructor
public enum EnumConstMotivoDesoneracaoIcms {
    TAXI("1"),
    PRODUTOR_AGROPECUARIO("3"),
    FROTISTA_LOCADORA("4"),
    DIPLOMATICO_CONSULAR("5"),
    UTILITARIOS_MOTOCICLETAS_AMAZONIA_OCIDENTAL("6"),
    SUFRAMA("7"),
    VENDA_ORGAO_PUBLICO("8"),
    OUTROS("9"),
    DEFICIENTE_CONDUTOR("10"),
    DEFICIENTE_NAO_CONDUTOR("11"),
    ORGAO_FOMENTO_DESENVOLVIMENTO_AGROPECUARIO("12"),
    OLIMPIADAS_RIO_2016("16"),
    SOLICITADO_PELO_FISCO("90");

    private final String codigo;

    public static EnumConstMotivoDesoneracaoIcms get(String codigo) {
        if (codigo == null) {
            return null;
        }
        String c = codigo.trim().replaceFirst("^0+(?=.)", "");
        for (EnumConstMotivoDesoneracaoIcms e : values()) {
            if (e.codigo.equals(c)) {
                return e;
            }
        }
        return null;
    }
}
