/*
 * Spring Data repository for IncidenciaIcms entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.IncidenciaIcms;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoIncidenciaIcms extends RepoBaseJPA<IncidenciaIcms, Long> {
}
