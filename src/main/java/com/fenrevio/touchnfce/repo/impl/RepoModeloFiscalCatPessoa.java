/*
 * Spring Data repository for ModeloFiscalCatPessoa entities keyed by Long, adding nothing beyond
 * the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalCatPessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalCatPessoa  extends RepoBaseJPA<ModeloFiscalCatPessoa, Long> {
}
