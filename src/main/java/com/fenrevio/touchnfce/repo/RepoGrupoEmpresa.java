/*
 * Spring Data repository for GrupoEmpresa entities with Long keys.
 */
package com.fenrevio.touchnfce.repo;

import com.fenrevio.touchnfce.model.GrupoEmpresa;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoGrupoEmpresa extends RepoBaseJPA<GrupoEmpresa, Long> {

}
