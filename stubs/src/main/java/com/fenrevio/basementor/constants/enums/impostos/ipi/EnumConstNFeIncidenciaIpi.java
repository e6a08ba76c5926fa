// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.ipi;

import java.util.Arrays;
import java.util.List;
import lombok.AllArgsConstructor;

/** IPI CST. */
@AllArgsConstructor
public enum EnumConstNFeIncidenciaIpi {
    ENTRADA_RECUPERACAO_CREDITO("00"),
    ENTRADA_TRIBUTADA_ALIQUOTA_ZERO("01"),
    ENTRADA_ISENTA("02"),
    ENTRADA_NAO_TRIBUTADA("03"),
    ENTRADA_IMUNE("04"),
    ENTRADA_SUSPENSAO("05"),
    OUTRAS_ENTRADAS("49"),
    SAIDA_TRIBUTADA("50"),
    SAIDA_TRIBUTADA_ALIQUOTA_ZERO("51"),
    SAIDA_ISENTA("52"),
    SAIDA_NAO_TRIBUTADA("53"),
    SAIDA_IMUNE("54"),
    SAIDA_SUSPENSAO("55"),
    OUTRAS_SAIDAS("99");

    private final String codigo;

    public static EnumConstNFeIncidenciaIpi valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstNFeIncidenciaIpi e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("CST de IPI desconhecido: " + codigo);
    }

    /** CSTs of the IPITrib group. */
    public static List<EnumConstNFeIncidenciaIpi> getTributaveisAliqNFe() {
        return Arrays.asList(ENTRADA_RECUPERACAO_CREDITO, OUTRAS_ENTRADAS, SAIDA_TRIBUTADA, OUTRAS_SAIDAS);
    }

    /** CSTs of the IPINT group. */
    public static List<EnumConstNFeIncidenciaIpi> getNaoTributaveisAliqNFe() {
        return Arrays.asList(ENTRADA_TRIBUTADA_ALIQUOTA_ZERO, ENTRADA_ISENTA, ENTRADA_NAO_TRIBUTADA, ENTRADA_IMUNE, ENTRADA_SUSPENSAO,
                SAIDA_TRIBUTADA_ALIQUOTA_ZERO, SAIDA_ISENTA, SAIDA_NAO_TRIBUTADA, SAIDA_IMUNE, SAIDA_SUSPENSAO);
    }
}
