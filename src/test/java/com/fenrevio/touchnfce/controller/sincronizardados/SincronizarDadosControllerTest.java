/*
 * Drives the manual sync screen through its key handler and checks the text it writes to its two
 * logs. abrir logs in, loads the view on the FX thread and takes the controller and both TextAreas
 * from the loader namespace. tecla clears one log, sends a key press to the controller and polls
 * that log until it ends with an expected phrase. One test sends a closed register and then
 * receives a changed price twice; the other turns on the server's lock and expects both directions
 * to be refused.
 */
package com.fenrevio.touchnfce.controller.sincronizardados;

import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.ErpTeste;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.touchnfce.utils.UtilNFCeControleCaixa;

import java.util.Date;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The manual sync screen (menu F6): F1 sends, F2 receives, each with its log; the server's lock
 * flag refuses both.
 */
@SpringBootTest(classes = Main.class)
class SincronizarDadosControllerTest {

    @Autowired
    ApplicationContext context;

    private SincronizarDadosController tela;
    private TextArea enviados;
    private TextArea recebidos;

    /**
     * Must run before tecla, because the three fields stay null until it does. The lookups rely on
     * the fx:id values in the view, so a renamed id yields null here and a NullPointerException
     * later.
     */
    private void abrir() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        FXMLLoader loader = new FXMLLoader(Main.class.getResource(Controllers.SINCRONIZAR_DADOS.getViewPath()));
        LojaTeste.noFX(loader::load);
        tela = loader.getController();
        enviados = (TextArea) loader.getNamespace().get("txtDadosEnviados");
        recebidos = (TextArea) loader.getNamespace().get("txtDadosRecebidos");
    }

    /** Presses the key on the screen and waits for the log to end with the text. */
    private String tecla(KeyCode tecla, TextArea log, String fim) throws Exception {
        LojaTeste.noFX(() -> {
            log.clear();
            // The handler is called directly with a made-up KEY_PRESSED event, so no window focus
            // is needed and only the KeyCode matters.
            tela.eventKey(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", tecla, false, false, false, false));
            return null;
        });
        // 600 polls of 200 ms give each sync up to two minutes. Reads go through the FX thread
        // because the screen writes the TextArea there.
        for (int i = 0; i < 600; i++) {
            String texto = LojaTeste.noFX(log::getText);
            if (texto.endsWith(fim)) {
                return texto;
            }
            Thread.sleep(200);
        }
        // fail throws, so the return below is never reached.
        fail(tecla + ": " + LojaTeste.noFX(log::getText));
        return null;
    }

    @Test
    void enviaCaixaFechadoERecebePrecoAlteradoNoServidor() throws Exception {
        abrir();
        NFCeControleCaixa caixa = UtilNFCeControleCaixa.getNewNFCeControleCaixa();
        caixa.setDataFechamento(new Date());
        caixa.setStatus((short) 1);
        caixa = Main.getBean(ServiceNFCeControleCaixa.class).save(caixa);

        // The send log ends in "Sincronização" with accents and the receive log in "Sincronizacao"
        // without, and tecla matches the exact suffix.
        String log = tecla(KeyCode.F1, enviados, "Sincronização terminada.");
        assertTrue(log.contains("Sincronizando Envio: Controle Caixa NFCe"), log);
        // A non-null ERP id shows the record came back from the server with its key.
        assertNotNull(Main.getBean(ServiceNFCeControleCaixa.class).get(caixa.getIdentificador()).getIdentificadorERP());

        ServiceTabelaPrecoBaseProduto precos = Main.getBean(ServiceTabelaPrecoBaseProduto.class);
        String linha = "\"valorVenda\": 3.99, \"valorCusto\": 2.05";
        // While the handle is open the server answers with a cost of 2.19 instead of 2.05. Closing
        // it at the end of the block restores the original row, even if an assertion fails.
        try (AutoCloseable servidor = ErpTeste.trocar("tabelaprecobaseproduto", linha, linha.replace("2.05", "2.19"))) {
            log = tecla(KeyCode.F2, recebidos, "Sincronizacao terminada.");
            assertTrue(log.contains("Sincronizando Recebimento: Tabela de Preco Base Produto"), log);
            assertEquals(2.19, precos.get(7L).getValorCusto(), 1e-9);
        }
        // Receiving again after the block shows that a lower value is also pulled, bringing
        // product 7 back to 2.05.
        tecla(KeyCode.F2, recebidos, "Sincronizacao terminada.");
        assertEquals(2.05, precos.get(7L).getValorCusto(), 1e-9);
    }

    @Test
    void travaDoServidorRecusaASincronizacaoManual() throws Exception {
        abrir();
        String livre = "{\"identificador\": 1, \"_travamentoSincronizacao\": \"0\"";
        // Switching _travamentoSincronizacao from "0" to "1" turns the lock on. The whole log must
        // equal the refusal line, so nothing else may write to it.
        try (AutoCloseable trava = ErpTeste.trocar("nfceopcoesV17", livre, livre.replace("\"0\"", "\"1\""))) {
            assertEquals("A sincronização está bloqueada nas opções de sua empresa.\n",
                    tecla(KeyCode.F1, enviados, "bloqueada nas opções de sua empresa.\n"));
            assertEquals("A sincronização está bloqueada nas opções de sua empresa.\n",
                    tecla(KeyCode.F2, recebidos, "bloqueada nas opções de sua empresa.\n"));
        }
    }
}
