/*
 * Spring Data repository for TipoEmpresa keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TipoEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoEmpresa extends RepoBaseJPA<TipoEmpresa, Long> {

}
