// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.uf;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Brazilian states with IBGE codes, plus the national environment (AN) and abroad (EX). */
@AllArgsConstructor
public enum EnumConstUF {
    RO("11"), AC("12"), AM("13"), RR("14"), PA("15"), AP("16"), TO("17"),
    MA("21"), PI("22"), CE("23"), RN("24"), PB("25"), PE("26"), AL("27"), SE("28"), BA("29"),
    MG("31"), ES("32"), RJ("33"), SP("35"),
    PR("41"), SC("42"), RS("43"),
    MS("50"), MT("51"), GO("52"), DF("53"),
    AN("91"), EX("99");

    @Getter
    private final String codigoIbge;

    /** By abbreviation (sigla), or null. */
    public static EnumConstUF get(String sigla) {
        for (EnumConstUF e : values()) {
            if (e.name().equalsIgnoreCase(sigla == null ? null : sigla.trim())) {
                return e;
            }
        }
        return null;
    }

    /** By IBGE code, or null. */
    public static EnumConstUF valueOfCodigoIbge(String codigoIbge) {
        for (EnumConstUF e : values()) {
            if (e.codigoIbge.equals(codigoIbge == null ? null : codigoIbge.trim())) {
                return e;
            }
        }
        return null;
    }
}
