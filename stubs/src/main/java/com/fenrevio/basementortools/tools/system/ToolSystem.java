// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.system;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/** Printer look-up through javax.print. */
public class ToolSystem {

    public static PrintService getDefaultPrinter() {
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /** The printer with that name (case ignored), or null. */
    public static PrintService getPrinter(String nome) {
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (ps.getName().equalsIgnoreCase(nome.trim())) {
                return ps;
            }
        }
        return null;
    }
}
