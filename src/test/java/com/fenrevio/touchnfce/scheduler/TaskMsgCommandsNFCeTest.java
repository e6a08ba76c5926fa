/*
 * Installs a JavaFX stage and the loaded status footer into Main's private fields, then has the
 * test ERP serve two extra command rows for company 1. It runs the receive job twice and the
 * command task once. It then checks three things: each message dialog opens exactly once, the
 * emission period switches to type 9, and the footer label names contingency. A further receive
 * and run must open no dialog. The finally block restores a normal emission period and clears
 * Main's instance, so later tests start from the usual state.
 */
package com.fenrevio.touchnfce.scheduler;

import com.fenrevio.touchnfce.ErpTeste;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.service.impl.ServiceTipoEmissaoNFe;
import com.fenrevio.touchnfce.utils.UtilPeriodoEmissao;

import java.lang.reflect.Field;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Commands put on the server reach the PDV through the command receive job and are executed by the
 * command task: the informative message is shown once, the emission period switches to
 * contingency and the footer shows it.
 */
@SpringBootTest(classes = Main.class)
class TaskMsgCommandsNFCeTest {

    @Autowired
    ApplicationContext context;

    /**
     * Writes a private field by reflection. alvo is null for a static field such as Main.instance.
     */
    private static void set(Object alvo, Class<?> c, String campo, Object valor) throws Exception {
        Field f = c.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(alvo, valor);
    }

    /** Texts of the information dialogs open now, sorted; each is closed with its OK button. */
    private static List<String> fecharMensagens() throws Exception {
        // A 1,5 s pause before collecting gives the dialogs opened by the task time to appear.
        Thread.sleep(1500);
        List<String> textos = LojaTeste.fecharDialogos();
        // A null comparator sorts in natural String order, so the assertion does not depend on the
        // order in which the dialogs opened.
        textos.sort(null);
        return textos;
    }

    @Test
    void mensagemEPeriodoDeEmissaoEnviadosPeloServidor() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        Main main = new Main();
        FXMLLoader rodape = new FXMLLoader(Main.class.getResource("/view/status/StatusConexaoLayout.fxml"));
        LojaTeste.noFX(() -> {
            // With implicit exit off, closing the last window does not stop the JavaFX runtime, so
            // later noFX calls in this JVM still run.
            Platform.setImplicitExit(false);
            Stage janela = new Stage();
            janela.setScene(new Scene(new Pane()));
            set(main, Main.class, "primaryStage", janela);
            // The footer is loaded on the FX thread because its controls are read back later
            // through noFX.
            rodape.load();
            set(main, Main.class, "footerController", rodape.getController());
            return null;
        });
        set(null, Main.class, "instance", main);
        // The ids come from the current second, so they are unlikely to clash with fixture rows.
        // The messages are valid from now until two minutes later.
        long agora = System.currentTimeMillis(), expira = agora + 120000, id = agora / 1000;
        // Each string starts with a comma and ends with the closing bracket, so putting it in
        // place of the array's final "\n]" appends these objects after the existing ones.
        String comandos = ",\n  {\"identificador\": " + id + ", \"comando\": 1, \"mensagem\": \"Reunião da equipe às 18h\", \"exibirUsuario\": 1, \"executado\": 0, \"dataMinExibicaoMsg\": " + agora + ", \"dataExpiracaoMsg\": " + expira + "}"
                + ",\n  {\"identificador\": " + (id + 1) + ", \"comando\": 2, \"mensagem\": \"NFC-e em contingência\", \"infoComando\": \"{\\\"idTipoEmissao\\\": 9, \\\"motivo\\\": \\\"SEFAZ fora do ar\\\"}\", \"exibirUsuario\": 1, \"executado\": 0, \"dataMinExibicaoMsg\": " + agora + ", \"dataExpiracaoMsg\": " + expira + "}\n]";
        // Each command gets a company row with the same identifier, linking it to company 1.
        String empresas = ",\n  {\"identificador\": " + id + ", \"msgComandosNFCeIdentificador\": " + id + ", \"empresaIdentificador\": 1},"
                + "\n  {\"identificador\": " + (id + 1) + ", \"msgComandosNFCeIdentificador\": " + (id + 1) + ", \"empresaIdentificador\": 1}\n]";
        try (AutoCloseable c = ErpTeste.trocar("msgcomandosnfce", "\n]", comandos);
             AutoCloseable e = ErpTeste.trocar("msgcomandosnfceemp", "\n]", empresas)) {
            // received twice (command job and periodic receive) before the task runs
            new SincMsgCommandsNFCeRec().execute(null);
            new SincMsgCommandsNFCeRec().execute(null);
            new TaskMsgCommandsNFCe().execute(null);
            assertEquals(List.of("NFC-e em contingência", "Reunião da equipe às 18h"), fecharMensagens());
            // Code 9 is the idTipoEmissao carried in the second command's infoComando.
            assertEquals((short) 9, StaticObjects.getNFCePeriodoEmissao().getTipoEmissaoNfe().getCodigo());
            // The label is read through noFX because it belongs to the footer built on the FX
            // thread.
            assertEquals("Contingência off-line da NFC-e", LojaTeste.noFX(() -> ((Label) rodape.getNamespace().get("lblPeriodoEmissaoNFCe")).getText()));

            // received again: already executed here, nothing runs a second time
            new SincMsgCommandsNFCeRec().execute(null);
            new TaskMsgCommandsNFCe().execute(null);
            // The command rows are still served, so this checks that an executed command is not
            // shown again.
            assertEquals(List.of(), fecharMensagens());
        } finally {
            // Runs even when an assertion fails, so the register returns to the normal emission
            // type for later tests.
            StaticObjects.setPeriodoEmissaoNFCe(UtilPeriodoEmissao.criarPeriodoNFCe(StaticObjects.getNFCeCaixa(),
                    Main.getBean(ServiceTipoEmissaoNFe.class).getTipoEmissaoNormal()));
            set(null, Main.class, "instance", null);
        }
    }
}
