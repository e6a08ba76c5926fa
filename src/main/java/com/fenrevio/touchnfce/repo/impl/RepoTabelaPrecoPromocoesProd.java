/*
 * Spring Data repository for TabelaPrecoPromocoesProd entities keyed by Long, adding nothing
 * beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesProd;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecoPromocoesProd extends RepoBaseJPA<TabelaPrecoPromocoesProd, Long> {

}
