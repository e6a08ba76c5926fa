/*
 * Spring Data repository for UnidadeMedida keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.UnidadeMedida;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoUnidadeMedida extends RepoBaseJPA<UnidadeMedida, Long> {

}
