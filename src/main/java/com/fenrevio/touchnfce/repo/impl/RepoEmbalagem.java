/*
 * Gives data access to Embalagem entities keyed by Long ids, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Embalagem;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoEmbalagem
        extends RepoBaseJPA<Embalagem, Long> {
}
