/*
 * Spring Data repository for IncidenciaCbsIbs entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoIncidenciaCbsIbs extends RepoBaseJPA<IncidenciaCbsIbs, Long> {

}
