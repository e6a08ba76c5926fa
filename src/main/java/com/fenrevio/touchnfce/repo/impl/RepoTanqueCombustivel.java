/*
 * Spring Data repository for TanqueCombustivel entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TanqueCombustivel;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTanqueCombustivel extends RepoBaseJPA<TanqueCombustivel, Long> {

}
