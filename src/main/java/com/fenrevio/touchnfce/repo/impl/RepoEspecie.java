/*
 * Gives data access to Especie entities keyed by Long ids, nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Especie;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoEspecie
        extends RepoBaseJPA<Especie, Long> {
}
