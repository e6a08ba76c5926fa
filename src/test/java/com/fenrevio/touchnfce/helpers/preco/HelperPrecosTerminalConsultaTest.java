/*
 * Starts the price-check TCP server on a free local port, with the price-lookup bean as its
 * handler, then connects as a terminal and follows the exchange line by line. The server asks the
 * terminal to identify and accepts its id. For one scanned barcode it clears the display and sends
 * two text lines, whose endings carry the product's name and price. The fixture is loaded first,
 * so the barcode has a product to find.
 */
package com.fenrevio.touchnfce.helpers.preco;

import com.fenrevio.basenativeequipments.comunicadorconsultapreco.ComunicadorConsultaPrecoTCPSocket;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A price-check terminal on the server Main starts: a scanned barcode is answered with the
 * product's name and its base-table price.
 */
@SpringBootTest(classes = Main.class)
class HelperPrecosTerminalConsultaTest {

    @Autowired
    ApplicationContext context;

    @Test
    void terminalRecebeNomeEPrecoDoCodigoDeBarras() throws Exception {
        LojaTeste.carregar(context);
        int porta;
        // Port 0 lets the system pick a free port. Closing the socket at once frees that number
        // for the price server below to bind.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        // as Main.iniciarTerminalConsultaPrecos
        new ComunicadorConsultaPrecoTCPSocket(porta, 0, 21, Main.getBean(HelperPrecosTerminalConsulta.class)).start();
        try (Socket terminal = new Socket("127.0.0.1", porta);
             BufferedReader in = new BufferedReader(new InputStreamReader(terminal.getInputStream(), StandardCharsets.UTF_8))) {
            // With a ten-second read timeout, a server that never answers makes readLine throw,
            // failing the test instead of blocking it.
            terminal.setSoTimeout(10000);
            // Autoflush on println sends each reply at once, so the server sees it before the next
            // readLine waits.
            PrintWriter out = new PrintWriter(terminal.getOutputStream(), true, StandardCharsets.UTF_8);
            assertEquals("IDENTIFY", in.readLine());
            out.println("ID TERMINAL01");
            assertEquals("CONTINUE 1", in.readLine());
            out.println("7891000000014");
            assertEquals("CLEAR FFFFFF", in.readLine());
            assertTrue(in.readLine().endsWith(" Refrigerante cola 2 L"));
            assertTrue(in.readLine().endsWith(" R$ 9,99"));
        }
    }
}
