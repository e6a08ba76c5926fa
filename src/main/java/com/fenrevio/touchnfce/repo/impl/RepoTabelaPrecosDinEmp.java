/*
 * Spring Data repository for TabelaPrecosDinamicaEmp entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaEmp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTabelaPrecosDinEmp extends RepoBaseJPA<TabelaPrecosDinamicaEmp, Long> {

}
