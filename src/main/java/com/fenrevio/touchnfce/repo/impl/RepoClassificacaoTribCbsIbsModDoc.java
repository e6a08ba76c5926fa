/*
 * Gives data access to ClassificacaoTribCbsIbsModDoc entities keyed by Long ids, adding nothing
 * beyond what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClassificacaoTribCbsIbsModDoc;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClassificacaoTribCbsIbsModDoc
        extends RepoBaseJPA<ClassificacaoTribCbsIbsModDoc, Long> {
}
