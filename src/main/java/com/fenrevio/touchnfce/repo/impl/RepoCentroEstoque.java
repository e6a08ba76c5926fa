/*
 * Gives data access to CentroEstoque entities keyed by Long ids, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.CentroEstoque;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCentroEstoque
        extends RepoBaseJPA<CentroEstoque, Long> {
}
