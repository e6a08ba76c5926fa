/*
 * Spring Data repository for ModeloFiscalObsFisco entities keyed by Long, adding nothing beyond
 * the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalObsFisco;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalObsFisco extends RepoBaseJPA<ModeloFiscalObsFisco, Long> {
}
