/*
 * Spring Data repository for ModeloFiscalUF entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalUF;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalUF  extends RepoBaseJPA<ModeloFiscalUF, Long> {
}
