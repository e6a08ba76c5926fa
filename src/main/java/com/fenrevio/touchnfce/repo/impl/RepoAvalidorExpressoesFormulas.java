/*
 * Gives data access to AvaliadorExpFormulas entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpFormulas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAvalidorExpressoesFormulas
        extends RepoBaseJPA<AvaliadorExpFormulas, Long> {
}
