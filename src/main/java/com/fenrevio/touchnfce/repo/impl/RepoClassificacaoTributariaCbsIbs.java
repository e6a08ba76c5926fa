/*
 * Gives data access to ClassificacaoTributariaCbsIbs entities keyed by Long ids, adding nothing
 * beyond what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClassificacaoTributariaCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClassificacaoTributariaCbsIbs
        extends RepoBaseJPA<ClassificacaoTributariaCbsIbs, Long> {
}
