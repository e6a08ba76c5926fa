/*
 * Spring Data repository for ModeloFiscalProdutos entities keyed by Long, adding nothing beyond
 * the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalProdutos;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalProdutos  extends RepoBaseJPA<ModeloFiscalProdutos, Long> {
}
