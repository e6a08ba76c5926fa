/*
 * Spring Data repository for UnidadeFederativa entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoUnidadeFederativa extends RepoBaseJPA<UnidadeFederativa, Long> {

}
