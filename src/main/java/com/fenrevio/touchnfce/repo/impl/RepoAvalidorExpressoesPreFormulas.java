/*
 * Gives data access to AvaliadorExpPreFormulas entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpPreFormulas;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAvalidorExpressoesPreFormulas
        extends RepoBaseJPA<AvaliadorExpPreFormulas, Long> {
}
