/*
 * Spring Data repository for ModeloDocFiscal entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloDocFiscal;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloDocFiscal extends RepoBaseJPA<ModeloDocFiscal, Long> {
}
