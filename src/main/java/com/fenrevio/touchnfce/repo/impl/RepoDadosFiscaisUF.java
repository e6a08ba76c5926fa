/*
 * Gives data access to DadosFiscaisUF entities keyed by Long ids, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.DadosFiscaisUF;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoDadosFiscaisUF
        extends RepoBaseJPA<DadosFiscaisUF, Long> {
}
