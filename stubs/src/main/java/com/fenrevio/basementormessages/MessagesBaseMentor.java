// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementormessages;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/** Message catalogue by code; texts written from the contexts where the project uses each code. */
public class MessagesBaseMentor {

    private static final Locale PT_BR = Locale.of("pt", "BR");

    private static final Map<String, String> MSGS = Map.ofEntries(
            Map.entry("atencao", "Atenção"),
            Map.entry("E.ERP.2022.001", "Alíquota de referência do imposto {0} não encontrada para a data {1}."),
            Map.entry("E.ERP.2022.002", "Parametrização CBS/IBS não encontrada para empresa {0}, NCM {1}, incidência {2} e data {3}."),
            Map.entry("E.NFC._TEF.003", "Não foi possível iniciar a transação TEF."),
            Map.entry("M.ERP.2037.007", "Data da movimentação fora da vigência da parametrização."),
            Map.entry("M.ERP.2037.008", "NCM {0} do produto não consta na parametrização."),
            Map.entry("M.ERP.2037.009", "Data da movimentação fora da vigência do NCM na parametrização."),
            Map.entry("M.ERP.2037.010", "CFOP {0} não consta na parametrização."),
            Map.entry("M.ERP.2037.011", "Data da movimentação fora da vigência do CFOP na parametrização."),
            Map.entry("M.ERP.2037.012", "Empresa não consta na parametrização."),
            Map.entry("M.ERP.2037.013", "Data da movimentação fora da vigência da empresa na parametrização."),
            Map.entry("M.ERP.2037.014", "Categoria CBS/IBS {0} não consta na parametrização."),
            Map.entry("M.ERP.2037.015", "Data da movimentação fora da vigência da categoria na parametrização."),
            Map.entry("M.ERP.2037.016", "Tipo de contribuinte da parametrização ({0}) difere do informado ({1})."),
            Map.entry("M.ERP.2037.017", "Regra de exceção do NCM na parametrização ({0}) difere da regra do produto ({1})."),
            Map.entry("M.ERP.2037.018", "Parametrização válida para os dados informados."),
            Map.entry("M.ERP.2037.019", "Modelo de documento fiscal {0} não consta na classificação tributária."));

    public static String getDefMsg(String code, Object... args) {
        String text = MSGS.get(code);
        if (text == null) {
            return (args == null || args.length == 0) ? code : code + " " + Arrays.toString(args);
        }
        return new MessageFormat(text, PT_BR).format(args);
    }

    public static String getErrorMsg(String code) {
        return getDefMsg(code);
    }

    public static String getTextDetailsMsg(String code) {
        return getDefMsg(code);
    }

    /** With comCodigo the message is prefixed with its code. */
    public static String getTextDetailsMsg(String code, boolean comCodigo, Object... args) {
        String text = getDefMsg(code, args);
        return comCodigo ? code + " - " + text : text;
    }
}
