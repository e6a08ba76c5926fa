/*
 * Ordered tests of one register shift, sharing the register held in StaticObjects. The first opens
 * it, the second adds movements on the entry screen, and the third reads the closing screen, then
 * closes, prints and syncs. Each receipt check snapshots the PDF list before acting and waits for
 * new files by name and count.
 */
package com.fenrevio.touchnfce.controller.caixa;

import com.fenrevio.basementor.constants.enums.nfce.EnumConstNFCeTipoMovimentoCaixa;
import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.components.TouchDoubleField;
import com.fenrevio.touchnfce.controller.splash.impl.SplashSaveAberturaNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.controller.splash.impl.SplashSaveFechamentoNFCeEncerranteAbastecimento;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.modeltemp.ResumoRecebimento;
import com.fenrevio.touchnfce.print.impl.PrintFechamentoCaixaComp;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.sinc.send.SincEnvFactory;

import java.util.Date;
import java.util.Set;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Cash register: open with 100,00, cash in 50,00 and out 30,00, close counting 120,00; every
 * receipt printed on the CUPS PDF printer (scripts/impressora.sh) and the closing sent to the
 * server stand-in.
 */
@SpringBootTest(classes = Main.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CaixaTest {

    @Autowired
    ApplicationContext context;

    /**
     * Narrows LojaTeste.campo to TouchDoubleField through type inference.
     */
    private static TouchDoubleField campo(Object controller, String nome) throws Exception {
        return LojaTeste.campo(controller, nome);
    }

    @Test
    @Order(1)
    void aberturaComSuprimentoImprimeComprovante() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        // Starts from a closed register, so the opening can go through.
        LojaTeste.caixaFechadoImprimindoEmPdf();
        Set<String> antes = LojaTeste.pdfs();

        // Opening cash of 100.0 becomes the opening movement and the system total.
        LojaTeste.passo(() -> new SplashSaveAberturaNFCeEncerranteAbastecimento((short) 0, new Date(), 100.0), "call");

        NFCeControleCaixa aberto = StaticObjects.getControleCaixa();
        assertEquals((short) 0, aberto.getStatus());
        assertEquals(100.0, aberto.getNFCeMovCaixaAbertura().getValor(), 1e-9);
        assertEquals(100.0, aberto.getValorTotalSistema(), 1e-9);
        LojaTeste.aguardaPdf(antes, "COMPROVANTE_ABERT_CAIXA", 1);
    }

    @Test
    @Order(2)
    void entradaESaidaImprimemComprovantes() throws Exception {
        Set<String> antes = LojaTeste.pdfs();
        // The previous page is set before loading the screen, as navigation would set it.
        StaticObjects.setUltimaPagina(Controllers.ENTRADA_MOV);
        Object tela = LojaTeste.tela(Controllers.ENTRADA_MOV.getViewPath());
        // Both movements are typed into the same field and created on the FX thread; the type
        // argument chooses suprimento or sangria.
        LojaTeste.noFX(() -> {
            campo(tela, "tfEntradaMov").setDouble(50.0);
            LojaTeste.chamar(tela, "criaMovimentacao", EnumConstNFCeTipoMovimentoCaixa.ENTRADA_SUPRIMENTO.getValue());
            campo(tela, "tfEntradaMov").setDouble(30.0);
            return LojaTeste.chamar(tela, "criaMovimentacao", EnumConstNFCeTipoMovimentoCaixa.SAIDA_SANGRIA.getValue());
        });
        NFCeControleCaixa aberto = StaticObjects.getControleCaixa();
        // Entries total 150.0 because the 100.0 opening counts as an entry with the 50.0
        // suprimento.
        assertEquals(150.0, aberto.getValorTotalEntradasMov(), 1e-9);
        assertEquals(30.0, aberto.getValorTotalSaidasMov(), 1e-9);
        LojaTeste.aguardaPdf(antes, "COMPROVANTE_MOV_CAIXA", 2);
    }

    @Test
    @Order(3)
    void fechamentoContaCentoEVinteEmDinheiroEChegaAoServidor() throws Exception {
        Object tela = LojaTeste.tela(Controllers.FECHAMENTO_CAIXA.getViewPath());
        // The system value of 120.0 is entries of 150.0 less the 30.0 sangria.
        assertEquals(120.0, campo(tela, "tfVlrSistema").getDouble(), 1e-9);
        assertEquals(150.0, campo(tela, "tfVlrTotEnt").getDouble(), 1e-9);
        assertEquals(30.0, campo(tela, "tfVlrTotSaida").getDouble(), 1e-9);
        Set<String> antes = LojaTeste.pdfs();
        NFCeControleCaixa aberto = StaticObjects.getControleCaixa();
        // Counting 120.0 in cash matches the system value exactly.
        aberto.setValorTotalInformadoDinh(120.0);
        LojaTeste.passo(() -> new SplashSaveFechamentoNFCeEncerranteAbastecimento(aberto), "call");
        // Printed separately after the closing to get the complete summary PDF.
        new PrintFechamentoCaixaComp().printResumoCompleto(aberto, ResumoRecebimento.convertListControleCaixaRes(aberto.getResumoRecebimentos()));
        LojaTeste.aguardaPdf(antes, "DADOS_FEC_CAIXA_COMPLETO", 1);

        // Sends the closed register; the reload below checks that the server's reply was stored:
        // status 1, an ERP identifier and sync status 1.
        SincEnvFactory.getInstance().startSincNFCeControleCaixa(aberto);
        NFCeControleCaixa fechado = Main.getBean(ServiceNFCeControleCaixa.class).get(aberto.getIdentificador());
        assertEquals((short) 1, fechado.getStatus());
        assertNotNull(fechado.getIdentificadorERP());
        assertEquals((short) 1, fechado.getStatusSincERP());
    }
}
