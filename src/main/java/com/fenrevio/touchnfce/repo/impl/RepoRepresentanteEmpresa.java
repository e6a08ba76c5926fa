/*
 * Spring Data repository for RepresentanteEmpresa entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.RepresentanteEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoRepresentanteEmpresa extends RepoBaseJPA<RepresentanteEmpresa, Long> {

}
