/*
 * Gives data access to CategoriaPessoa entities keyed by Long ids, adding nothing beyond what
 * RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.CategoriaPessoa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoCategoriaPessoa
        extends RepoBaseJPA<CategoriaPessoa, Long> {
}
