/*
 * Gives data access to ConfigValPedidos entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ConfigValPedidos;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoConfigValPedidos
        extends RepoBaseJPA<ConfigValPedidos, Long> {
}
