/*
 * Listens on TCP port 6500 and hands each accepted connection to its own ConsultaPrecoTerminal
 * thread. The accept loop never ends; a failure in one iteration is logged and the loop waits for
 * the next client.
 */
package com.fenrevio.touchnfce.consultaPreco;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class ConsultarPrecoServer extends Thread {
    private final ArrayList<ConsultaPrecoTerminal> listaTerminais = new ArrayList<>();

    ServerSocket server;

    /**
     * If the port cannot be bound, the constructor throws, the message is printed, and no server
     * runs.
     */
    public static void consulta() {
        try {
            new ConsultarPrecoServer().start();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    ConsultarPrecoServer() throws Exception {
        server = new ServerSocket(6500);
    }

    public ArrayList<ConsultaPrecoTerminal> gettab() {
        return listaTerminais;
    }

    @Override
    public void run() {
        while (true) {
            try {
                System.out.println("Iniciando servidor. Aguardando cliente se conectar");
                Socket cliente = server.accept();
                cliente.setSoTimeout(30000);
                System.out.println("terminal conectado");
                ConsultaPrecoTerminal terminal = new ConsultaPrecoTerminal(cliente);
                terminal.start();
                // Terminals with closed sockets are pruned only when a new client connects. gettab
                // returns this live list, not a copy.
                listaTerminais.removeIf(ConsultaPrecoTerminal::isSocketFechado);
                listaTerminais.add(terminal);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

    }
}
