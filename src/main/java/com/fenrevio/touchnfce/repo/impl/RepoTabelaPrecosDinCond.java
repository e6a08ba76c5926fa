/*
 * Spring Data repository for TabelaPrecosDinamicaCond entities keyed by Long, adding nothing
 * beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaCond;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecosDinCond extends RepoBaseJPA<TabelaPrecosDinamicaCond, Long> {

}
