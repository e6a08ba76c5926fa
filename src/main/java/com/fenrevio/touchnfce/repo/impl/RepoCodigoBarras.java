/*
 * Gives data access to CodigoBarras entities keyed by Long ids, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.CodigoBarras;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCodigoBarras
        extends RepoBaseJPA<CodigoBarras, Long> {
}
