// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementorvalidator.others.cpfcnpj;

/** CPF (11 digits) or CNPJ (14 digits) check-digit validation; mask characters are ignored. */
public class ValidadeCPFCNPJ {

    public static boolean isValid(String cpfCnpj) {
        if (cpfCnpj == null) {
            return false;
        }
        String d = cpfCnpj.replaceAll("[.\\-/\\s]", "");
        if (!d.matches("\\d{11}|\\d{14}") || d.chars().distinct().count() == 1) {
            return false;
        }
        int n = d.length() - 2;
        return digito(d, n) == d.charAt(n) - '0' && digito(d, n + 1) == d.charAt(n + 1) - '0';
    }

    /** Check digit at position len, from the len digits before it (mod 11). */
    private static int digito(String d, int len) {
        int soma = 0;
        for (int i = 0; i < len; i++) {
            int peso = d.length() == 11 ? len + 1 - i : 2 + (len - 1 - i) % 8;
            soma += (d.charAt(i) - '0') * peso;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
