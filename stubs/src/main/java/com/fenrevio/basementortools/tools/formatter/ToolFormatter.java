// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

/** Number and document formatting in the Brazilian style. */
public class ToolFormatter {

    private static final DecimalFormatSymbols PT_BR = DecimalFormatSymbols.getInstance(Locale.of("pt", "BR"));

    /** Inscrição estadual masks per UF (0 = digit); more than one where the state has two lengths. */
    private static final Map<String, String[]> MASCARAS_IE = Map.ofEntries(
            Map.entry("AC", new String[]{"00.000.000/000-00"}),
            Map.entry("AL", new String[]{"000000000"}),
            Map.entry("AP", new String[]{"000000000"}),
            Map.entry("AM", new String[]{"00.000.000-0"}),
            Map.entry("BA", new String[]{"000000-00", "0000000-00"}),
            Map.entry("CE", new String[]{"00000000-0"}),
            Map.entry("DF", new String[]{"00000000000-00"}),
            Map.entry("ES", new String[]{"000.000.00-0"}),
            Map.entry("GO", new String[]{"00.000.000-0"}),
            Map.entry("MA", new String[]{"000000000"}),
            Map.entry("MT", new String[]{"0000000000-0"}),
            Map.entry("MS", new String[]{"00000000-0"}),
            Map.entry("MG", new String[]{"000.000.000/0000"}),
            Map.entry("PA", new String[]{"00-000000-0"}),
            Map.entry("PB", new String[]{"00000000-0"}),
            Map.entry("PR", new String[]{"00000000-00"}),
            Map.entry("PE", new String[]{"0000000-00", "00.0.000.0000000-0"}),
            Map.entry("PI", new String[]{"000000000"}),
            Map.entry("RJ", new String[]{"00.000.00-0"}),
            Map.entry("RN", new String[]{"00.000.000-0", "00.0.000.000-0"}),
            Map.entry("RS", new String[]{"000/0000000"}),
            Map.entry("RO", new String[]{"0000000000000-0"}),
            Map.entry("RR", new String[]{"00000000-0"}),
            Map.entry("SC", new String[]{"000.000.000"}),
            Map.entry("SP", new String[]{"000.000.000.000"}),
            Map.entry("SE", new String[]{"00000000-0"}),
            Map.entry("TO", new String[]{"00000000000"}));

    /** Rounds half-up to the given decimals. */
    public static Double arrredondarNumero(Double value, int casas) {
        return arredonda(value, casas, RoundingMode.HALF_UP);
    }

    /** Rounds with a BigDecimal rounding-mode constant (e.g. 6 = ROUND_HALF_EVEN). */
    public static Double arrredondarNumero(Double value, int casas, int roundingMode) {
        return arredonda(value, casas, RoundingMode.valueOf(roundingMode));
    }

    private static Double arredonda(Double value, int casas, RoundingMode mode) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(casas, mode).doubleValue();
    }

    /** pt-BR text with grouping and a fixed number of decimals, e.g. 1.234,50. */
    public static String formataNumero(Number value, int casas) {
        if (value == null) {
            return "";
        }
        DecimalFormat df = new DecimalFormat(casas > 0 ? "#,##0." + "0".repeat(casas) : "#,##0", PT_BR);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static String completaZerosEsquerda(String s, int size) {
        String base = s == null ? "" : s;
        return base.length() >= size ? base : "0".repeat(size - base.length()) + base;
    }

    /** 000.000.000-00 or 00.000.000/0000-00; null when the text has neither 11 nor 14 digits. */
    public static String formatCNPJCPF(String cpfCnpj) {
        if (cpfCnpj == null) {
            return null;
        }
        String d = cpfCnpj.replaceAll("\\D", "");
        if (d.length() == 11) {
            return aplicaMascara(d, "000.000.000-00");
        }
        return d.length() == 14 ? aplicaMascara(d, "00.000.000/0000-00") : null;
    }

    /** Inscrição estadual with the mask of its UF; unchanged when no mask fits (e.g. ISENTO). */
    public static String formatIE(String uf, String ie) {
        if (ie == null || uf == null) {
            return ie;
        }
        String d = ie.replaceAll("\\D", "");
        for (String mascara : MASCARAS_IE.getOrDefault(uf.toUpperCase(), new String[0])) {
            if (mascara.replaceAll("\\D", "").length() == d.length()) {
                return aplicaMascara(d, mascara);
            }
        }
        return ie;
    }

    private static String aplicaMascara(String digits, String mascara) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            sb.append(m == '0' ? digits.charAt(i++) : m);
        }
        return sb.toString();
    }
}
