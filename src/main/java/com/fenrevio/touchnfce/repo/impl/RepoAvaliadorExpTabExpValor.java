/*
 * Gives data access to AvaliadorExpTabExpValor entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpTabExpValor;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAvaliadorExpTabExpValor
        extends RepoBaseJPA<AvaliadorExpTabExpValor, Long> {
}
