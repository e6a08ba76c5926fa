/*
 * Loads each screen of the start path on the JavaFX thread and checks that every @FXML field of
 * its controller, inherited ones too, is filled.
 */
package com.fenrevio.touchnfce;

import java.lang.reflect.Field;
import java.util.List;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The screens of the start path load with their controllers, and every @FXML field of the
 * controller is filled by the FXML.
 */
@SpringBootTest(classes = Main.class)
class TelasIniciaisTest {

    @Autowired
    ApplicationContext context;

    @Test
    void carregaTelasDoPrimeiroAcessoELogin() throws Exception {
        Main.setContext(context);
        for (String view : List.of("/view/RootLayout.fxml", Controllers.OPCOES_SINCRONIZACAO.getViewPath(),
                Controllers.CADASTRO_SERVIDOR.getViewPath(), Controllers.LOGIN.getViewPath())) {
            // noFX starts the toolkit once, runs the load on the JavaFX thread and waits up to 60
            // seconds.
            Object controller = LojaTeste.noFX(() -> {
                FXMLLoader loader = new FXMLLoader(Main.class.getResource(view));
                loader.load();
                return loader.getController();
            });
            // An FXML without a controller gives null, so there are no fields to check.
            if (controller == null) {
                continue;
            }
            // The walk goes up to Object, so @FXML fields declared in a base controller class are
            // checked as well.
            for (Class<?> c = controller.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(FXML.class)) {
                        f.setAccessible(true);
                        assertNotNull(f.get(controller), view + ": " + f.getName());
                    }
                }
            }
        }
    }
}
