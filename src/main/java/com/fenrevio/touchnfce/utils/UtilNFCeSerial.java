/*
 * Generates sync serials built from a six-character zero-completed prefix, a dot, and the current
 * time as ddMMyyHHmmssSSS. That makes 22 characters when the prefix is six long. The register
 * overload takes its prefix from the register's identifier. Every other overload, including the
 * no-argument one, takes it from getNrAleatorioStr(6), so those serials vary by random prefix as
 * well as by time.
 */
package com.fenrevio.touchnfce.utils;

import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchnfce.model.NFCeCaixa;
import com.fenrevio.touchnfce.model.NFCeChequeTerceiros;
import com.fenrevio.touchnfce.model.NFCeItem;
import com.fenrevio.touchnfce.model.NFCePagamento;
import com.fenrevio.touchnfce.model.NFCeTitulo;
import com.fenrevio.touchnfce.model.NFCeVolume;

import java.util.Date;

public class UtilNFCeSerial {

    /**
     * The identifier must be non-null because toString is called on it. For example, identifier 42
     * is zero-completed to six characters, then joined by a dot to the 15 timestamp digits, giving
     * 6 + 1 + 15 = 22 characters.
     */
    public static String getSerial(NFCeCaixa caixa) {
        String aux = ToolString.completaZeros(caixa.getIdentificador().toString(), 6, true);
        aux += ".";
        aux += ToolDate.dateToStr(new Date(), "ddMMyyHHmmssSSS");
        return aux;
    }

    /**
     * Same layout as the register serial, but the prefix is a random number string completed with
     * the same length of 6.
     */
    public static String getSerial(NFCeTitulo titulo) {
        String aux = ToolString.completaZeros(ToolNumber.getNrAleatorioStr(6), 6, true);
        aux += ".";
        aux += ToolDate.dateToStr(new Date(), "ddMMyyHHmmssSSS");
        return aux;
    }

    public static String getSerial(NFCePagamento currentPagamento) {
        String aux = ToolString.completaZeros(ToolNumber.getNrAleatorioStr(6), 6, true);
        aux += ".";
        aux += ToolDate.dateToStr(new Date(), "ddMMyyHHmmssSSS");
        return aux;
    }

    public static String getSerial(NFCeChequeTerceiros cheque) {
        String aux = ToolString.completaZeros(ToolNumber.getNrAleatorioStr(6), 6, true);
        aux += ".";
        aux += ToolDate.dateToStr(new Date(), "ddMMyyHHmmssSSS");
        return aux;
    }

    public static String getSerial(NFCeItem item) {
        String aux = ToolString.completaZeros(ToolNumber.getNrAleatorioStr(6), 6, true);
        aux += ".";
        aux += ToolDate.dateToStr(new Date(), "ddMMyyHHmmssSSS");
        return aux;
    }

    public static String getSerial(NFCeVolume volume) {
        String aux = ToolString.completaZeros(ToolNumber.getNrAleatorioStr(6), 6, true);
        aux += ".";
        aux += ToolDate.dateToStr(new Date(), "ddMMyyHHmmssSSS");
        return aux;
    }

    /**
     * Used where no entity is at hand; the result has the same random-prefix form as the typed
     * overloads above.
     */
    public static String getSerial() {
        String aux = ToolString.completaZeros(ToolNumber.getNrAleatorioStr(6), 6, true);
        aux += ".";
        aux += ToolDate.dateToStr(new Date(), "ddMMyyHHmmssSSS");
        return aux;
    }
}
