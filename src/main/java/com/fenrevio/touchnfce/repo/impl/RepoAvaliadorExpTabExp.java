/*
 * Gives data access to AvaliadorExpTabExp entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.AvaliadorExpTabExp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoAvaliadorExpTabExp
        extends RepoBaseJPA<AvaliadorExpTabExp, Long> {
}
