// Plain stand-in for the Gertec price-check terminal classes of the maker's library (not served by any registry), written from this project's callers.
package com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;

import java.io.IOException;

/** Draws text: {@code TEXT <x> <y> <font> <size> <colour> <option> <text>}, line breaks as {@code \n}, backslashes doubled. */
public class IDvShowText {

    private final short x;
    private final short y;
    private final String texto;
    private final String fonte;
    private final short tamanho;
    private final int cor;
    private final short opcao;

    public IDvShowText(short x, short y, String texto, String fonte, short tamanho, int cor, short opcao) {
        this.x = x;
        this.y = y;
        this.texto = texto;
        this.fonte = fonte;
        this.tamanho = tamanho;
        this.cor = cor;
        this.opcao = opcao;
    }

    public void write(ConnectionChannel channel) throws IOException {
        channel.enviar(String.format("TEXT %d %d %s %d %06X %d %s", x, y, fonte, tamanho, cor, opcao,
                texto.replace("\\", "\\\\").replace("\n", "\\n")));
    }
}
