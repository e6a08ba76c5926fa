// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.icms;

import lombok.AllArgsConstructor;

/** ICMS CST (regime normal) and CSOSN (Simples Nacional), without the origin digit. */
@AllArgsConstructor
public enum EnumConstNFeIncidenciaIcms {
    TRIBUTACAO_INTEGRALMENTE("00"),
    TRIBUTACAO_MONOFASICA_PROPRIA_COMBUSTIVEIS("02"),
    TRIBUTADA_COM_COBRANCA_ICMS_ST("10"),
    TRIBUTACAO_MONOFASICA_PROPRIA_COM_RETENCAO_COMBUSTIVEIS("15"),
    COM_REDUCAO_BASE_CALCULO("20"),
    ISENTA_OU_NAO_TRIBUTADA_COM_COBRANCA_ICMS_ST("30"),
    ISENTA("40"),
    NAO_TRIBUTADO("41"),
    SUSPENSAO("50"),
    DIFERIMENTO("51"),
    TRIBUTACAO_MONOFASICA_SOBRE_COMBUSTIVEIS_COM_RECOLHIMENTO_DIFERIDO("53"),
    ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA("60"),
    TRIBUTACAO_MONOFASICA_COMBUSTIVEIS_COBRADO_ANTERIORMENTE("61"),
    COM_REDUCAO_BASE_CALCULO_E_COBRANCA_ICMS_ST("70"),
    OUTROS("90"),
    SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO("101"),
    SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO("102"),
    SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA("103"),
    SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO_E_COBRANCA_ICMS_ST("201"),
    SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO_E_COBRANCA_ICMS_ST("202"),
    SIMPLES_ISENCAO_FAIXA_RECEITA_BRUTA_E_COBRANCA_ICMS_ST("203"),
    SIMPLES_IMUNE("300"),
    SIMPLES_NAO_TRIBUTADA("400"),
    SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO("500"),
    SIMPLES_OUTROS("900");

    private final String codigo;

    /** Throws for a code outside the SEFAZ table; null stays null. */
    public static EnumConstNFeIncidenciaIcms valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstNFeIncidenciaIcms e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("CST/CSOSN de ICMS desconhecido: " + codigo);
    }
}
