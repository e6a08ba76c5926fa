/*
 * Spring Data repository for TipoBandeiraTEF keyed by Long, with only the inherited RepoBaseJPA
 * operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.TipoBandeiraTEF;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoTipoBandeiraTef extends RepoBaseJPA<TipoBandeiraTEF, Long> {

}
