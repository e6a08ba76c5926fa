// Price-check terminal server replacing the maker's library (not served by any registry), written from this project's callers; its own text protocol, not the vendor's.
package com.fenrevio.basenativeequipments.comunicadorconsultapreco;

import com.fenrevio.basenativeequipments.comunicadorconsultapreco.model.DadosConsultaProduto;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDContinue;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvDispClear;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvLive;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvShowText;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDwGetIdentify;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.NamedColor;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket.SocketChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Serves price-check terminals on a TCP port. Text protocol, UTF-8, one command per line ending in
 * LF (try it with {@code nc localhost <porta>}):
 * <pre>
 * server -> terminal  IDENTIFY                       on connecting
 *                     CONTINUE 1                     after the terminal's ID line
 *                     CLEAR FFFFFF                   clear the display (RGB colour in hex)
 *                     TEXT x y font size 000000 -1 text   draw text; line breaks sent as \n
 *                     LIVE                           keep-alive, every 30 s
 * terminal -> server  ID name                        answer to IDENTIFY
 *                     7891000000014                  any other line: a scanned code (its digits)
 * </pre>
 * A reading is answered with CLEAR, the product name in lines of the configured width and the
 * price ("R$ 8,49"), or "PRODUTO NÃO ENCONTRADO"; after the configured seconds (0: until the next
 * reading) the display is cleared again.
 */
public class ComunicadorConsultaPrecoTCPSocket {

    private static final String FONTE = "DejaVuSans-Bold.ttf";
    private static final int FUNDO = NamedColor.WHITE.getId();
    private static final int TINTA = NamedColor.BLACK.getId();
    private static final Locale PT_BR = Locale.of("pt", "BR");

    private final ServerSocket servidor;
    private final int tempoDuracao;
    private final int tamanhoCaracterLinha;
    private final InterfaceConsultaDadosProduto servico;
    private final ScheduledExecutorService agenda = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "consulta-preco-agenda"));

    public ComunicadorConsultaPrecoTCPSocket(int porta, int tempoDuracao, int tamanhoCaracterLinha, InterfaceConsultaDadosProduto servico) throws IOException {
        this.servidor = new ServerSocket(porta);
        this.tempoDuracao = tempoDuracao;
        // 0 means not configured: the width of the terminal's name lines.
        this.tamanhoCaracterLinha = tamanhoCaracterLinha > 0 ? tamanhoCaracterLinha : 21;
        this.servico = servico;
    }

    public void start() throws IOException {
        daemon(() -> {
            while (!servidor.isClosed()) {
                try {
                    Socket terminal = servidor.accept();
                    daemon(() -> atender(terminal), "consulta-preco-" + terminal.getRemoteSocketAddress()).start();
                } catch (IOException ex) {
                    System.err.println("Consulta de preço: " + ex.getMessage());
                }
            }
        }, "consulta-preco-servidor").start();
    }

    private void atender(Socket socket) {
        ConnectionChannel canal = new SocketChannel(socket);
        ScheduledFuture<?> live = agenda.scheduleAtFixedRate(tarefa(socket, canal, new IDvLive()::write), 30, 30, TimeUnit.SECONDS);
        ScheduledFuture<?> limpeza = null;
        try (socket; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            new IDwGetIdentify().write(canal);
            String linha;
            while ((linha = in.readLine()) != null) {
                if (linha.startsWith("ID ")) {
                    new IDContinue(true).write(canal);
                    continue;
                }
                String codigo = linha.replaceAll("\\D", "");
                if (codigo.isEmpty()) {
                    continue;
                }
                if (limpeza != null) {
                    limpeza.cancel(false);
                }
                mostrar(canal, codigo);
                if (tempoDuracao > 0) {
                    limpeza = agenda.schedule(tarefa(socket, canal, new IDvDispClear(FUNDO)::write), tempoDuracao, TimeUnit.SECONDS);
                }
            }
        } catch (IOException fim) {
            // Terminal gone.
        } finally {
            live.cancel(false);
            if (limpeza != null) {
                limpeza.cancel(false);
            }
        }
    }

    private void mostrar(ConnectionChannel canal, String codigo) throws IOException {
        String nome;
        String preco = null;
        try {
            DadosConsultaProduto dados = servico.consultaProduto(codigo);
            nome = dados == null ? "PRODUTO NÃO ENCONTRADO" : dados.getNomeProduto();
            if (dados != null) {
                preco = String.format(PT_BR, "R$ %,.2f", dados.getValorUnitario());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            nome = "ERRO NA CONSULTA";
        }
        new IDvDispClear(FUNDO).write(canal);
        new IDvShowText((short) 10, (short) 10, linhas(nome.strip()), FONTE, (short) 30, TINTA, (short) -1).write(canal);
        if (preco != null) {
            new IDvShowText((short) 50, (short) 190, preco, FONTE, (short) 50, TINTA, (short) -1).write(canal);
        }
    }

    /** Word-wraps to the line width; longer words are cut. */
    private String linhas(String texto) {
        int n = tamanhoCaracterLinha;
        return texto.replaceAll("(.{1," + n + "})(?:\\s+|$)|(.{" + n + "})", "$1$2\n").stripTrailing();
    }

    private interface Comando {
        void write(ConnectionChannel canal) throws IOException;
    }

    /** A command sent later; a failed write closes the socket, which ends the terminal's reader. */
    private static Runnable tarefa(Socket socket, ConnectionChannel canal, Comando comando) {
        return () -> {
            try {
                comando.write(canal);
            } catch (IOException ex) {
                try {
                    socket.close();
                } catch (IOException ignorada) {
                }
            }
        };
    }

    private static Thread daemon(Runnable r, String nome) {
        Thread t = new Thread(r, nome);
        t.setDaemon(true);
        return t;
    }
}
