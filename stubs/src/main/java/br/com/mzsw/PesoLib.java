// Plain stand-in for the scale vendor's device library (no scale, no native code): the weight on the plate is the system property pdv.balanca.peso, in grams.
package br.com.mzsw;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Its own thread checks the scale every 100 ms: new listeners get onConectado; the weight
 * (pdv.balanca.peso, grams; none when unset) is reported when it changes and after each setPreco;
 * fecha() stops the thread and sends onDesconectado.
 */
public class PesoLib {

    private final List<BalancaListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean pedido = new AtomicBoolean();
    private volatile boolean aberta = true;

    public PesoLib() {
        Thread t = new Thread(this::executar, "PesoLib");
        t.setDaemon(true);
        t.start();
    }

    public void addEventListener(BalancaListener listener) {
        listeners.add(listener);
    }

    /** Sends the unit price to the scale, which answers with the weight. */
    public void setPreco(float preco) {
        pedido.set(true);
    }

    public void fecha() {
        aberta = false;
    }

    private void executar() {
        Set<BalancaListener> conectados = new HashSet<>();
        Integer anterior = null;
        while (aberta) {
            for (BalancaListener l : listeners) {
                if (conectados.add(l)) {
                    avisar(l, x -> x.onConectado(this));
                }
            }
            Integer gramas = Integer.getInteger("pdv.balanca.peso");
            if (gramas != null && (pedido.getAndSet(false) | !gramas.equals(anterior))) {
                conectados.forEach(l -> avisar(l, x -> x.onPesoRecebido(this, gramas)));
            }
            anterior = gramas;
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                break;
            }
        }
        conectados.forEach(l -> avisar(l, x -> x.onDesconectado(this)));
    }

    /** A listener's failure is printed and does not stop the scale. */
    private static void avisar(BalancaListener l, Consumer<BalancaListener> evento) {
        try {
            evento.accept(l);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }
}
