/*
 * Gives data access to Empresa entities keyed by Long ids, nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Empresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoEmpresa
        extends RepoBaseJPA<Empresa, Long> {
}
