/*
 * Gives data access to ConfigValPedidosItem entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ConfigValPedidosItem;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoConfigValPedidosItem
        extends RepoBaseJPA<ConfigValPedidosItem, Long> {
}
