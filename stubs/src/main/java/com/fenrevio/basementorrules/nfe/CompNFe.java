// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorrules.nfe;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompNFe {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 44-digit access key: cUF(2) AAMM(4) CNPJ(14) mod(2) serie(3) nNF(9) tpEmis(1) cNF(8) + DV,
     * each part left-padded with zeros and the CNPJ reduced to its digits, as fincatto's
     * NFGeraChave builds it from the XML.
     */
    public static String getChaveNFe(String codigoUf, Date dataEmissao, String cnpj, String modelo, String serie,
                                     Long numero, String tipoEmissao, String codigoNumerico) {
        String semDV = zeros(codigoUf, 2)
                + new SimpleDateFormat("yyMM").format(dataEmissao)
                + zeros(cnpj.replaceAll("\\D", ""), 14)
                + zeros(modelo, 2)
                + zeros(serie, 3)
                + zeros(String.valueOf(numero), 9)
                + zeros(tipoEmissao, 1)
                + zeros(codigoNumerico, 8);
        return semDV + digitoVerificador(semDV);
    }

    /** Mod-11 check digit, weights 2..9 from the right; 10 and 11 give 0. */
    static int digitoVerificador(String chave) {
        int soma = 0;
        int peso = 2;
        for (int i = chave.length() - 1; i >= 0; i--) {
            soma += (chave.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int dv = 11 - soma % 11;
        return dv >= 10 ? 0 : dv;
    }

    /**
     * Random cNF of the layout's 8 digits, always written with 8 digits (10000000..99999999), never
     * one digit repeated nor an ascending run such as 12345678 / 90123456 (refused by SEFAZ).
     */
    public static Integer getCodNumericoAleatorio(EnumConstNFeVersao versao) {
        int codigo;
        do {
            codigo = 10_000_000 + RANDOM.nextInt(90_000_000);
        } while (isSequencia(String.valueOf(codigo)));
        return codigo;
    }

    private static boolean isSequencia(String s) {
        boolean iguais = true;
        boolean crescente = true;
        for (int i = 1; i < s.length(); i++) {
            iguais &= s.charAt(i) == s.charAt(0);
            crescente &= s.charAt(i) - '0' == (s.charAt(i - 1) - '0' + 1) % 10;
        }
        return iguais || crescente;
    }

    private static String zeros(String s, int tamanho) {
        String v = s == null ? "" : s.trim();
        return v.length() >= tamanho ? v : "0".repeat(tamanho - v.length()) + v;
    }
}
