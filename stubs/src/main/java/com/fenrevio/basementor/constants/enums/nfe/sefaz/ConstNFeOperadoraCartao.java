// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Card brand (tBand). */
@Getter
@AllArgsConstructor
public enum ConstNFeOperadoraCartao {
    VISA("01"),
    MASTERCARD("02"),
    AMERICAN_EXPRESS("03"),
    SOROCRED("04"),
    DINERS_CLUB("05"),
    ELO("06"),
    HIPERCARD("07"),
    AURA("08"),
    CABAL("09"),
    ALELO("10"),
    BANES_CARD("11"),
    CALCARD("12"),
    CREDZ("13"),
    DISCOVER("14"),
    GOODCARD("15"),
    GREENCARD("16"),
    HIPER("17"),
    JCB("18"),
    MAIS("19"),
    MAXVAN("20"),
    POLICARD("21"),
    REDECOMPRAS("22"),
    SODEXO("23"),
    VALECARD("24"),
    VEROCHEQUE("25"),
    VR("26"),
    TICKET("27"),
    OUTROS("99");

    private final String codigo;

    public static ConstNFeOperadoraCartao valueOfCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (ConstNFeOperadoraCartao e : values()) {
            if (e.codigo.equals(codigo.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Código inválido para ConstNFeOperadoraCartao: " + codigo);
    }
}
