// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;

import java.io.IOException;

/** Clears the display to a colour: {@code CLEAR FFFFFF}. */
public class IDvDispClear {

    private final int cor;

    public IDvDispClear(int cor) {
        this.cor = cor;
    }

    public void write(ConnectionChannel channel) throws IOException {
        channel.enviar(String.format("CLEAR %06X", cor));
    }
}
