// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;

import java.io.IOException;

/** Accepts (1) or refuses (0) the identified terminal: {@code CONTINUE 1}. */
public class IDContinue {

    private final boolean continuar;

    public IDContinue(boolean continuar) {
        this.continuar = continuar;
    }

    public void write(ConnectionChannel channel) throws IOException {
        channel.enviar("CONTINUE " + (continuar ? 1 : 0));
    }
}
