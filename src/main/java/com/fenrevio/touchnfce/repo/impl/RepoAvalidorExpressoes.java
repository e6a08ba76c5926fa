/*
 * Gives data access to AvaliadorExpressoes entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpressoes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAvalidorExpressoes
        extends RepoBaseJPA<AvaliadorExpressoes, Long> {
}
