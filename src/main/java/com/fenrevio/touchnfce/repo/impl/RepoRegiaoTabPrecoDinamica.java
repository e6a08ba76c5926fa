/*
 * Spring Data repository for RegiaoTabPrecoDinamica entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.RegiaoTabPrecoDinamica;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoRegiaoTabPrecoDinamica extends RepoBaseJPA<RegiaoTabPrecoDinamica, Long> {

}
