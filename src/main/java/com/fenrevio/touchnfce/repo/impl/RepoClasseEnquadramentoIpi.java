/*
 * Gives data access to ClasseEnquadramentoIpi entities keyed by Long ids, adding nothing beyond
 * what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClasseEnquadramentoIpi;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClasseEnquadramentoIpi
        extends RepoBaseJPA<ClasseEnquadramentoIpi, Long> {
}
