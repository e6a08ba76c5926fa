// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.inutilizacaonumeracaonfe;

import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CompInutilizacaoNumeracaoNFe {

    /** Id of an inutilização request: "ID" + cUF(2) + AA(2) + CNPJ(14) + mod(2) + serie(3) + nNFIni(9) + nNFFin(9). */
    public static String getIDInutilizacao(EnumConstUF uf, Date periodo, String cnpj, String modelo, String serie,
                                           Long numeroInicial, Long numeroFinal) {
        return "ID" + zeros(String.valueOf(uf.getCodigoIbge()), 2)
                + new SimpleDateFormat("yy").format(periodo)
                + zeros(cnpj.replaceAll("\\D", ""), 14)
                + zeros(modelo, 2)
                + zeros(serie, 3)
                + zeros(String.valueOf(numeroInicial), 9)
                + zeros(String.valueOf(numeroFinal), 9);
    }

    private static String zeros(String s, int tamanho) {
        String v = s == null ? "" : s.trim();
        return v.length() >= tamanho ? v : "0".repeat(tamanho - v.length()) + v;
    }
}
