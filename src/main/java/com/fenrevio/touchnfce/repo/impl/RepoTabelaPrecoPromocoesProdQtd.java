/*
 * Spring Data repository for TabelaPrecoPromocoesProdQtd entities keyed by Long, with only the
 * inherited RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecoPromocoesProdQtd extends RepoBaseJPA<TabelaPrecoPromocoesProdQtd, Long> {

}
