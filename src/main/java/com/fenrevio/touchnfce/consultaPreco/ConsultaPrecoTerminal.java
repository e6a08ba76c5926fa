/*
 * Serves one price-check terminal over a socket, using Gertec command objects written to a
 * channel. run performs an identify/continue handshake, then starts a polling reader thread and a
 * keep-alive thread and returns. When the reader sees a long enough message, it cuts out a code,
 * looks it up as a barcode, and writes back either the product name and price or a not-found
 * screen. Closing the socket stops both loops.
 */
package com.fenrevio.touchnfce.consultaPreco;

import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDContinue;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvDispClear;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvLive;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDvShowText;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.protocol.sc504.commands.IDwGetIdentify;
import com.fenrevio.basenativeequipments.gertec.com.gertec.tc.server.util.NamedColor;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket.SocketChannel;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.constants.EnumTipoPesqProduto;
import com.fenrevio.touchnfce.exceptions.ExceptionTabelaPrecosDinamica;
import com.fenrevio.touchnfce.helpers.preco.HelperPrecos;
import com.fenrevio.touchnfce.modeltemp.TempPesquisaProduto;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;

public class ConsultaPrecoTerminal extends Thread {

    private final Socket sock;
    private final ConnectionChannel channel;

    public ConsultaPrecoTerminal(Socket sockCliente) throws Exception {
        sock = sockCliente;
        channel = new SocketChannel(sock);
    }

    /**
     * Each call wraps the same socket stream in a new DataInputStream, which keeps no buffer of
     * its own, so no bytes are lost between wrappers.
     */
    private DataInputStream getInputStream() throws IOException {
        return new DataInputStream(sock.getInputStream());
    }

    /**
     * Reads only the bytes available right now, logs them, and decodes them with the platform
     * default charset. When nothing is waiting, the result is an empty string.
     */
    private String lerSocket(String done) throws Exception {
        int qtdLida = getInputStream().available();
        byte[] vetor = new byte[qtdLida];
        getInputStream().read(vetor);
        String hex = ToolHexString.encodeToHex(vetor);
        System.out.println(done + " hex: " + hex);
        System.out.println("original dat: " + new String(vetor));
        String comando = new String(vetor);
        return comando.substring(0, Math.min(qtdLida, comando.length()));
    }

    @Override
    public void run() {
        try {
            // The handshake must finish before polling starts; if it throws, the socket is closed
            // and neither worker thread is started.
            iniciarConfirmacaoConexao();
            aguardaEnviaComandos();
            startThreadAlwaysLive();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            fecharSocket();
        }
    }

    /**
     * Sends a live command every 30 seconds while the socket is open. A failed write is
     * logged and closes the socket.
     */
    private void startThreadAlwaysLive() {
        Runnable run = () -> {
            while (!sock.isClosed()) {
                try {
                    // The wait comes first, so the first live command goes out 30 seconds after
                    // start.
                    sleep(30000);
                    IDvLive cmd = new IDvLive();
                    cmd.write(channel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fecharSocket();
                    break;
                }
            }
        };
        new Thread(run).start();
    }

    private void aguardaEnviaComandos() {
        Runnable run = () -> {
            while (!sock.isClosed()) {
                try {
                    DataInputStream in = ConsultaPrecoTerminal.this.getInputStream();
                    System.out.println("Available: " + in.available());
                    if (in.available() > 0) {
                        String comandoRecebido = lerSocket("leitura_socket");
                        // Only messages longer than 22 characters are handled. Indexes 6 to 21 are
                        // taken as the code, so a 30-character message yields 16 characters.
                        if (comandoRecebido.length() > 22) {
                            String data = comandoRecebido.substring(6, 22);
                            lerProduto(data);
                        }
                    }
                    Thread.sleep(1000);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    fecharSocket();
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        new Thread(run).start();
    }

    public boolean isSocketFechado() {
        return sock.isClosed();
    }

    private void fecharSocket() {
        try {
            sock.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits a fixed second after each command, then reads and logs whatever arrived. The replies
     * are not inspected, so any answer lets the handshake go on.
     */
    private void iniciarConfirmacaoConexao() throws IOException, Exception {
        System.out.println("Gravando comando de solicitar identidade");
        new IDwGetIdentify().write(channel);
        Thread.sleep(1000);
        System.out.println("Lendo Resposta: solicitar identidade");
        lerSocket("solicitar_identidade");
        System.out.println("Gravando comando de confirmar identidade");
        new IDContinue(true).write(channel);
        Thread.sleep(1000);
        System.out.println("Lendo Resposta: confirmar identidade");
        lerSocket("confirmar_identidade");
    }

    private void enviaComandoProduto(String nomeProduto, Double valorUnitario) throws Exception {
        new IDvDispClear(NamedColor.WHITE.getId()).write(channel);
        // Clearing comes first, then any pending reply is consumed and logged, so it is not
        // mistaken for a new code by the reader loop.
        String comandoRecebido = lerSocket("gravar_produto");
        System.out.println(comandoRecebido);
        System.out.println(nomeProduto);
        // The wrapped name is drawn at (10,10) in size 30, and the price at (50,190) in size 50,
        // formatted with two decimals after "R$ ".
        new IDvShowText((short) 10, (short) 10, tratarNomeProduto(nomeProduto), "DejaVuSans-Bold.ttf", (short) 30, NamedColor.BLACK.getId(), (short) -1).write(channel);
        System.out.println(valorUnitario);
        new IDvShowText((short) 50, (short) 190, "R$ " + ToolFormatter.formataNumero(valorUnitario, 2), "DejaVuSans-Bold.ttf", (short) 50, NamedColor.BLACK.getId(), (short) -1).write(channel);
    }

    private void enviaComandoProdutoNaoEncontrado() throws Exception {
        new IDvDispClear(NamedColor.WHITE.getId()).write(channel);
        String comandoRecebido = lerSocket("gravar_produto");
        System.out.println(comandoRecebido);
        // Same clear-and-drain order as enviaComandoProduto, followed by a three-line message in
        // size 50.
        new IDvShowText((short) 30, (short) 40, "PRODUTO\n" + "N\u00c3O\n" + "ENCONTRADO", "DejaVuSans-Bold.ttf", (short) 50, NamedColor.BLACK.getId(), (short) -1).write(channel);
    }

    /**
     * Reduces the code with TString.onlyNumbers. An empty result returns without writing anything,
     * so the display keeps its previous content.
     */
    private void lerProduto(String data) throws Exception {
        data = TString.onlyNumbers(data);
        if (data.isEmpty()) {
            return;
        }
        TempPesquisaProduto t = pesquisarProdutoPreco(data);
        if (t != null) {
            enviaComandoProduto(t.getNomeProduto(), t.getValorUnitario());
        } else {
            enviaComandoProdutoNaoEncontrado();
        }
    }

    /**
     * Runs a barcode search through the HelperPrecos bean with the session objects held in
     * StaticObjects. Returns the first match, or null when the list is null or empty.
     */
    private TempPesquisaProduto pesquisarProdutoPreco(String data) throws ExceptionTabelaPrecosDinamica, ExceptionAvaliadorExpressoes {
        HelperPrecos helper = Main.getBean(HelperPrecos.class);
        List<TempPesquisaProduto> prod = helper.getProdutos(data, StaticObjects.getEmpresa(), null, StaticObjects.getOpcoes(), null, StaticObjects.getUsuario(), StaticObjects.getGrupo(), null, null, null, 1, 1, EnumTipoPesqProduto.TIPO_PESQ_COD_BARRAS);
        return prod != null && !prod.isEmpty() ? prod.get(0) : null;
    }

    /**
     * Splits the name into lines of at most 21 characters joined by newlines, up to five lines;
     * text past 105 characters is dropped. For example, a 45-character name gives lines of 21, 21
     * and 3.
     */
    private String tratarNomeProduto(String nomeProduto) {
        String nome = "";
        int i = 0;
        Boolean b = true;
        while (b) {
            if (nomeProduto.length() > 21) {
                if (nome.length() > 0) {
                    nome = nome + "\n";
                }
                nome = nome + nomeProduto.substring(0, 21);
                nomeProduto = nomeProduto.substring(21);
            } else {
                if (nome.length() > 0) {
                    nome = nome + "\n";
                }
                nome = nome + nomeProduto.substring(0, nomeProduto.length());
                b = false;
            }
            if (++i == 5) {
                b = false;
            }
        }
        return nome;

    }
}
