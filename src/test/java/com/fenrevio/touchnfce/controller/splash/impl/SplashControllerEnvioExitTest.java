/*
 * Checks the send-on-exit path by starting Programa in a child JVM that uses the same java binary
 * and classpath, because that path ends the process. The test first saves a closed register in the
 * shared database. It then waits up to 180 s for the child, expects exit code 0, and reloads the
 * register to find it sent and marked as synced. Programa opens the splash on the FX thread and
 * sleeps; exit code 3 means the splash never ended the program.
 */
package com.fenrevio.touchnfce.controller.splash.impl;

import com.fenrevio.touchnfce.Controllers;
import com.fenrevio.touchnfce.LojaTeste;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.StaticObjects;
import com.fenrevio.touchnfce.model.NFCeControleCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeCaixa;
import com.fenrevio.touchnfce.service.impl.ServiceNFCeControleCaixa;
import com.fenrevio.touchnfce.utils.UtilNFCeControleCaixa;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Send on exit: the splash the main window's close request opens sends what is pending and ends
 * the program. The program runs in its own JVM here, since it ends with System.exit.
 */
@SpringBootTest(classes = Main.class)
class SplashControllerEnvioExitTest {

    @Autowired
    ApplicationContext context;

    /** The program after the exit was confirmed: shows the splash as Main.sincronizaEnvioAndExit does. */
    public static class Programa {
        public static void main(String[] args) throws Exception {
            // The context is built with headless turned off because the splash opens a real Stage.
            LojaTeste.configurar(new SpringApplicationBuilder(Main.class).headless(false).run());
            // The splash sends for the current cash register, so register 1 is set before the
            // splash is shown.
            StaticObjects.setNFCeCaixa(Main.getBean(ServiceNFCeCaixa.class).get(1L));
            LojaTeste.noFX(() -> {
                FXMLLoader loader = new FXMLLoader(Main.class.getResource(Controllers.SPLASH_SINC_ENV.getViewPath()));
                Stage stage = new Stage();
                stage.setScene(new Scene((AnchorPane) loader.load()));
                stage.show();
                return null;
            });
            // The splash's own exit should come well before this point; reaching System.exit(3)
            // fails the exit-code check in the test.
            Thread.sleep(120000);
            System.exit(3);
        }
    }

    @Test
    void saidaEnviaCaixaFechadoEEncerraOPrograma() throws Exception {
        LojaTeste.entrar(context, "caixa", "1234");
        NFCeControleCaixa caixa = UtilNFCeControleCaixa.getNewNFCeControleCaixa();
        caixa.setDataFechamento(new Date());
        caixa.setStatus((short) 1);
        caixa = Main.getBean(ServiceNFCeControleCaixa.class).save(caixa);

        File log = new File("target/envio-saida.log");
        // The child's output and errors both go to target/envio-saida.log, which the failure
        // message names.
        Process programa = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Programa.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        assertTrue(programa.waitFor(180, TimeUnit.SECONDS), "o programa não terminou");
        assertEquals(0, programa.exitValue(), "ver " + log);
        // The child wrote to the same database, so reloading here sees the ERP id and sync status
        // 1 that it left.
        NFCeControleCaixa enviado = Main.getBean(ServiceNFCeControleCaixa.class).get(caixa.getIdentificador());
        assertNotNull(enviado.getIdentificadorERP());
        assertEquals((short) 1, enviado.getStatusSincERP());
    }
}
