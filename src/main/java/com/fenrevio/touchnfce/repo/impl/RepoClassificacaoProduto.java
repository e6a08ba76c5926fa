/*
 * Gives data access to ClassificacaoProduto entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClassificacaoProduto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClassificacaoProduto
        extends RepoBaseJPA<ClassificacaoProduto, Long> {
}
