/*
 * Spring Data repository for ModeloFiscalNaturezaOperacao entities keyed by Long, adding nothing
 * beyond the inherited RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ModeloFiscalNaturezaOperacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoModeloFiscalNatOperacao extends RepoBaseJPA<ModeloFiscalNaturezaOperacao, Long> {
}
