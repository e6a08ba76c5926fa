package com.fenrevio.touchnfce.controller.venda.balanca;

import com.fenrevio.touchnfce.StaticObjects;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The scale as the sale screen uses it: while started, the weight on the plate (1250 g) keeps
 * arriving as the quantity in kilograms.
 */
class ThreadBalancaTest {

    @Test
    void balancaIniciadaLePesoDeUmQuiloOuMais() throws Exception {
        System.setProperty("pdv.balanca.peso", "1250");
        // as SplashLogin with possuiBalanca = 1, and VendaNFCeController's field
        StaticObjects.createPesoBalancaLib();
        List<Double> pesos = new CopyOnWriteArrayList<>();
        ThreadBalanca balanca = new ThreadBalanca(new ThreadBalancaListener() {
            @Override
            public void pesoLido(Double peso) {
                pesos.add(peso);
            }

            @Override
            public void error(Throwable ex) {
                fail(ex);
            }
        });
        Thread.sleep(500);
        pesos.clear();
        // F1 on the product field: the quantity field gets focus and the scale starts
        balanca.setStartBalanca(true);
        Thread.sleep(1500);
        balanca.setStartBalanca(false);
        assertTrue(pesos.size() >= 3, "leituras: " + pesos);
        assertEquals(1.25, pesos.get(0), 1e-9);
    }
}
