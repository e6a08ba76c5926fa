/*
 * Spring Data repository for TabelaPrecoPromocoesEmp entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesEmp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecoPromocoesEmp extends RepoBaseJPA<TabelaPrecoPromocoesEmp, Long> {

}
