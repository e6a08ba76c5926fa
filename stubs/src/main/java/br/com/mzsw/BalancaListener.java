// Replacement for the scale vendor's library interface (not served by any registry), written from this project's callers.
package br.com.mzsw;

public interface BalancaListener {

    void onConectado(Object origem);

    void onPesoRecebido(Object origem, int gramas);

    void onDesconectado(Object origem);
}
