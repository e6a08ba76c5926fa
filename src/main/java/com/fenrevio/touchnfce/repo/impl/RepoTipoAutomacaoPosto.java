/*
 * Spring Data repository for TipoAutomacaoPosto entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TipoAutomacaoPosto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoAutomacaoPosto extends RepoBaseJPA<TipoAutomacaoPosto, Long> {

}
