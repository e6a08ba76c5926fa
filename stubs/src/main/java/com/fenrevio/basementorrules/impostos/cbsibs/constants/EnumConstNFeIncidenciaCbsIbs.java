// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.impostos.cbsibs.constants;

import lombok.Getter;

/** CST of IBS/CBS (tax reform). tributado = false: the CST carries no tax value (exempt, immune, suspended, credit moves). */
@Getter
public enum EnumConstNFeIncidenciaCbsIbs {
    TRIBUTACAO_INTEGRAL("000", true),
    TRIBUTACAO_ALIQUOTAS_UNIFORMES("010", true),
    TRIBUTACAO_ALIQUOTAS_UNIFORMES_REDUZIDAS("011", true),
    ALIQUOTA_REDUZIDA("200", true),
    REDUCAO_ALIQUOTA_COM_REDUTOR_BASE("210", true),
    ALIQUOTA_FIXA("220", true),
    ALIQUOTA_FIXA_PROPORCIONAL("221", true),
    REDUCAO_BASE_CALCULO("222", true),
    ISENCAO("400", false),
    IMUNIDADE_NAO_INCIDENCIA("410", false),
    DIFERIMENTO("510", true),
    DIFERIMENTO_REDUCAO_ALIQUOTA("515", true),
    SUSPENSAO("550", false),
    TRIBUTACAO_MONOFASICA("620", true),
    TRANSFERENCIA_CREDITO("800", false),
    AJUSTE_ZFM("810", false),
    AJUSTES("811", false),
    REGIME_ESPECIFICO("820", false),
    EXCLUSAO_BASE_CALCULO("830", true);

    private final String codigo;
    private final boolean tributado;

    EnumConstNFeIncidenciaCbsIbs(String codigo, boolean tributado) {
        this.codigo = codigo;
        this.tributado = tributado;
    }

    /** By CST code ("000"; shorter codes are read left-padded with zeros); null when unknown. */
    public static EnumConstNFeIncidenciaCbsIbs valueOfCodigo(String codigo) {
        if (codigo == null || codigo.isBlank()) {
            return null;
        }
        String c = codigo.trim();
        c = c.length() >= 3 ? c : "0".repeat(3 - c.length()) + c;
        for (EnumConstNFeIncidenciaCbsIbs e : values()) {
            if (e.codigo.equals(c)) {
                return e;
            }
        }
        return null;
    }
}
