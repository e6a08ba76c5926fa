/*
 * Runs the NFC-e product versus fiscal-model check for operation nature 1 into a temporary
 * directory and reads back the text file it writes. The line count and one product line, matched
 * verbatim with field order and separators, pin the output against the fixture's product table.
 */
package com.fenrevio.touchnfce.controller.opcoes;

import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.service.impl.ServiceNaturezaOperacao;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Other options, product / fiscal-model check for NFC-e: one line per product of the base table
 * with the fiscal model the operation nature resolves.
 */
@SpringBootTest(classes = Main.class)
class AuxValidaProdutosSemModeloTest {

    @Autowired
    ApplicationContext context;

    @Test
    void produtosDaTabelaComSeuModeloFiscal() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        Path saida = Files.createTempDirectory("output");
        new AuxValidaProdutosSemModelo().validaProdutosSemModeloNFCe(saida.toFile(), StaticObjects.getOpcoes(),
                Main.getBean(ServiceNaturezaOperacao.class).get(1L));
        String texto = Files.readString(saida.resolve("produtos_vs_modelos_nfce.txt"));
        // Seven lines for this product table; adding a product to the fixture changes the count.
        assertEquals(7, texto.lines().count());
        assertTrue(texto.contains("1;6;6;Banana prata (kg);KG;KG;6.99;1;Venda de mercadoria;1;Venda a consumidor - tributado"), texto);
    }
}
