/*
 * Gives data access to DadosSincronizacao entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.DadosSincronizacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoDadosSincronizacao
        extends RepoBaseJPA<DadosSincronizacao, Long> {
}
