/*
 * Empty custom query interface that RepoPedido extends alongside its declared queries.
 */
package com.fenrevio.touchnfce.repo.impl.pedido;

public interface RepoCustomPedido {
}
