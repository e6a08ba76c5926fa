// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;

import java.io.IOException;

/** Asks the terminal to identify itself: {@code IDENTIFY}. */
public class IDwGetIdentify {

    public void write(ConnectionChannel channel) throws IOException {
        channel.enviar("IDENTIFY");
    }
}
