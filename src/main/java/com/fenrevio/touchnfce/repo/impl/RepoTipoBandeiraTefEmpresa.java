/*
 * Spring Data repository for TipoBandeiraTEFEmpresa entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TipoBandeiraTEFEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoBandeiraTefEmpresa extends RepoBaseJPA<TipoBandeiraTEFEmpresa, Long> {

}
