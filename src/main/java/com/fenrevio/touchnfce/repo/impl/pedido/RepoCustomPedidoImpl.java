/*
 * Empty implementation of the Pedido custom repository interface; it holds only an injected
 * EntityManager.
 */
package com.fenrevio.touchnfce.repo.impl.pedido;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public class RepoCustomPedidoImpl implements RepoCustomPedido {

    @PersistenceContext
    private EntityManager em;

}
