/*
 * Spring Data repository for ModeloFiscalObsContrib entities keyed by Long, adding nothing beyond
 * the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalObsContrib;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalObsContrib extends RepoBaseJPA<ModeloFiscalObsContrib, Long> {
}
