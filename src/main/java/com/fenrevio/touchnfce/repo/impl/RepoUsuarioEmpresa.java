/*
 * Spring Data repository for UsuarioEmpresa keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.UsuarioEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoUsuarioEmpresa extends RepoBaseJPA<UsuarioEmpresa, Long> {

}
