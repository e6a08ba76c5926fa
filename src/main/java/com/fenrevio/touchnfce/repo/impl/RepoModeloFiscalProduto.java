/*
 * Spring Data repository for ModeloFiscalProduto entities keyed by Long, adding nothing beyond the
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalProduto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalProduto  extends RepoBaseJPA<ModeloFiscalProduto, Long> {
}
