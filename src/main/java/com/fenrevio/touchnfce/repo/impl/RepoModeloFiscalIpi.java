/*
 * Spring Data repository for ModeloFiscalIpi entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalIpi;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalIpi extends RepoBaseJPA<ModeloFiscalIpi, Long> {
}
