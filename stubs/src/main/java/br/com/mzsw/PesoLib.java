// Plain stand-in for the scale vendor's device library (not served by any registry), written from this project's callers.
package br.com.mzsw;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PesoLib {

    private final List<BalancaListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(BalancaListener listener) {
        listeners.add(listener);
    }

    public void setPreco(float preco) {
        throw new UnsupportedOperationException("PesoLib.setPreco: comes with the other options, price-check terminal, scale issue");
    }

    public void fecha() {
        throw new UnsupportedOperationException("PesoLib.fecha: comes with the other options, price-check terminal, scale issue");
    }
}
