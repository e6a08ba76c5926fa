/*
 * Spring Data repository for ModeloFiscalEmpresa entities keyed by Long, adding nothing beyond the
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalEmpresa extends RepoBaseJPA<ModeloFiscalEmpresa, Long> {
}
