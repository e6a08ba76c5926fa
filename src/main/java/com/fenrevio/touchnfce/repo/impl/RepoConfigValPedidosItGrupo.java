/*
 * Gives data access to ConfigValPedidosItGrupo entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ConfigValPedidosItGrupo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoConfigValPedidosItGrupo
        extends RepoBaseJPA<ConfigValPedidosItGrupo, Long> {
}
