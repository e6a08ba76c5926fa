/*
 * Gives data access to ClassificacaoProdutoANP entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClassificacaoProdutoANP;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClassificacaoProdutoANP
        extends RepoBaseJPA<ClassificacaoProdutoANP, Long> {
}
