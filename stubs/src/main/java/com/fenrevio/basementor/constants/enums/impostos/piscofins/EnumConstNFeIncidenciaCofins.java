// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.impostos.piscofins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;

/** COFINS CST. */
@Getter
@AllArgsConstructor
public enum EnumConstNFeIncidenciaCofins {
    CST_01("01"), CST_02("02"), CST_03("03"), CST_04("04"), CST_05("05"), CST_06("06"), CST_07("07"), CST_08("08"), CST_09("09"),
    CST_49("49"), CST_50("50"), CST_51("51"), CST_52("52"), CST_53("53"), CST_54("54"), CST_55("55"), CST_56("56"),
    CST_60("60"), CST_61("61"), CST_62("62"), CST_63("63"), CST_64("64"), CST_65("65"), CST_66("66"), CST_67("67"),
    CST_70("70"), CST_71("71"), CST_72("72"), CST_73("73"), CST_74("74"), CST_75("75"), CST_98("98"), CST_99("99");

    private final String codigo;

    public static EnumConstNFeIncidenciaCofins valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (EnumConstNFeIncidenciaCofins e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("CST de COFINS desconhecido: " + codigo);
    }

    /** COFINSAliq group: taxed on the base at a percentage. */
    public static List<EnumConstNFeIncidenciaCofins> getTributaveisAliqNFe() {
        return Arrays.asList(CST_01, CST_02);
    }

    /** COFINSQtde group: taxed per quantity. */
    public static List<EnumConstNFeIncidenciaCofins> getTributaveisQuantidadeNFe() {
        return Arrays.asList(CST_03);
    }

    /** COFINSNT group. */
    public static List<EnumConstNFeIncidenciaCofins> getNaoTributaveisNFe() {
        return Arrays.asList(CST_04, CST_05, CST_06, CST_07, CST_08, CST_09);
    }

    /** COFINSOutr group: 49 to 99. */
    public static List<EnumConstNFeIncidenciaCofins> getOutrasNFe() {
        List<EnumConstNFeIncidenciaCofins> ret = new ArrayList<>(Arrays.asList(values()));
        ret.removeAll(getTributaveisAliqNFe());
        ret.removeAll(getTributaveisQuantidadeNFe());
        ret.removeAll(getNaoTributaveisNFe());
        return ret;
    }
}
