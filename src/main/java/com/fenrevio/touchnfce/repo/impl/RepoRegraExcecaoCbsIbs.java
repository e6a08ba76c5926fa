/*
 * Spring Data repository for RegraExcecaoCbsIbs entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.RegraExcecaoCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoRegraExcecaoCbsIbs extends RepoBaseJPA<RegraExcecaoCbsIbs, Long> {

}
