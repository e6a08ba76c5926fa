/*
 * Runs a polling thread for a weighing scale. While startBalanca is true, it calls setPreco(2.5)
 * on the scale library every 100 ms; otherwise it idles in 1-second sleeps. Weights arrive through
 * the library's onPesoRecebido callback, are converted from grams to kilograms and forwarded to
 * the ThreadBalancaListener. An interrupt ends the loop quietly, and a runtime exception is
 * printed, reported to the listener, and also ends the thread.
 */
package com.fenrevio.touchnfce.controller.venda.balanca;

import br.com.mzsw.BalancaListener;

import com.fenrevio.touchnfce.StaticObjects;

/**
 * Registers with the scale library and starts polling only when one is loaded, and passes received
 * weights on to the listener.
 */
public class ThreadBalanca extends Thread implements BalancaListener {

    /**
     * Volatile because setStartBalanca runs on the caller's thread while run() reads the flag on
     * this one.
     */
    private volatile boolean startBalanca = false;
    private final ThreadBalancaListener listener;
    /**
     * Cleared by setStartBalanca and set after each weight is forwarded.
     */
    private boolean pesoLido = false;

    public ThreadBalanca(ThreadBalancaListener listener) {
        this.listener = listener;
        // With no scale library loaded the thread is never started, so toggling startBalanca has
        // no effect.
        if (StaticObjects.getPesoLib() != null) {
            StaticObjects.getPesoLib().addEventListener(this);
            start();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (startBalanca) {
                    StaticObjects.getPesoLib().setPreco((float) 2.5);
                    Thread.sleep(100);
                } else {
                    Thread.sleep(1000);
                }
            }
        } catch (InterruptedException ex) {
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            listener.error(ex);
        }
    }

    @Override
    public void onConectado(Object arg0) {
        System.out.println("Balança Conectada com sucesso");
    }

    @Override
    public void onPesoRecebido(Object arg0, int gramas) {
        String str = "";
        // Example: 1234 grams gives 1.234; where the locale's decimal separator is a comma, format
        // yields "1,234".
        str = String.format("%.3f", (double) (gramas / 1000d));
        if (gramas < 1000) {
            str = String.format("%.3f", (double) (gramas / 1000d));
        }
        // The comma is swapped back to a dot so Double.valueOf can parse the string.
        str = str.replaceAll(",", ".");
        listener.pesoLido(Double.valueOf(str));
        pesoLido = true;
    }

    public boolean isStartBalanca() {
        return startBalanca;
    }

    public void setStartBalanca(boolean startBalanca) {
        this.startBalanca = startBalanca;
        this.pesoLido = false;
    }

    @Override
    public void onDesconectado(Object arg0) {
        System.out.println("Balança Desconectada com sucesso");
    }
}
