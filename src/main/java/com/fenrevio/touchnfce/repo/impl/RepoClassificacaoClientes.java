/*
 * Gives data access to ClassificacaoClientes entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClassificacaoClientes;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClassificacaoClientes
        extends RepoBaseJPA<ClassificacaoClientes, Long> {
}
