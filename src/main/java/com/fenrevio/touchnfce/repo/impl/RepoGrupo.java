/*
 * Spring Data repository for Grupo entities keyed by Long, with only the operations inherited from
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.Grupo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoGrupo extends RepoBaseJPA<Grupo, Long>{
}
