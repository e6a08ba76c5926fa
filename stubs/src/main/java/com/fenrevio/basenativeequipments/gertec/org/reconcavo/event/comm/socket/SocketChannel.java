// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SocketChannel extends ConnectionChannel {

    private final Socket socket;

    public SocketChannel(Socket socket) {
        this.socket = socket;
    }

    @Override
    public synchronized void enviar(String linha) throws IOException {
        socket.getOutputStream().write((linha + "\n").getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
    }
}
