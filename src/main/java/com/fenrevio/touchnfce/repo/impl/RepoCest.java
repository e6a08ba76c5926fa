/*
 * Gives data access to Cest entities keyed by Long ids, nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Cest;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCest
        extends RepoBaseJPA<Cest, Long> {
}
