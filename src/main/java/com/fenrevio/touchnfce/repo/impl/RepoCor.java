/*
 * Gives data access to Cor entities keyed by Long ids, nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Cor;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCor
        extends RepoBaseJPA<Cor, Long> {
}
