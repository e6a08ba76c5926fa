/*
 * Gives data access to EmpresaDados entities keyed by Long ids, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.EmpresaDados;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoEmpresaDados
        extends RepoBaseJPA<EmpresaDados, Long> {
}
