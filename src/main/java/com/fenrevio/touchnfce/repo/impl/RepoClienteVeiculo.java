/*
 * Gives data access to ClienteVeiculo entities keyed by Long ids, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClienteVeiculo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClienteVeiculo
        extends RepoBaseJPA<ClienteVeiculo, Long> {
}
