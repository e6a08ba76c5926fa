/*
 * Spring Data repository for TipoFrete keyed by Long, adding nothing beyond RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoFrete extends RepoBaseJPA<TipoFrete, Long> {

}
