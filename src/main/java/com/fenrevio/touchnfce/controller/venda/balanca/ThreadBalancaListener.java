/*
 * Callbacks through which ThreadBalanca delivers a weight in kilograms or a runtime error from its
 * loop.
 */
package com.fenrevio.touchnfce.controller.venda.balanca;

public interface ThreadBalancaListener {

    public void pesoLido(Double peso);

    public void error(Throwable ex);

}
