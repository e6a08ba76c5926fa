/*
 * Spring Data repository for ModeloFiscalCbsIbs entities keyed by Long, adding nothing beyond the
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFisclaCbsIbs extends RepoBaseJPA<ModeloFiscalCbsIbs, Long> {
}
