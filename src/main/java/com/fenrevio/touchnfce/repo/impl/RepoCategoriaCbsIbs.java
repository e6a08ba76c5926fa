/*
 * Gives data access to CategoriaCbsIbs entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.CategoriaCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCategoriaCbsIbs
        extends RepoBaseJPA<CategoriaCbsIbs, Long> {
}
