/*
 * Gives data access to AvaliadorExpConstVar entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpConstVar;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAvalidorExpressoesConstVar
        extends RepoBaseJPA<AvaliadorExpConstVar, Long> {
}
