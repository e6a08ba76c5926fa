/*
 * Spring Data repository for IncidenciaIpi entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.IncidenciaIpi;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoIncidenciaIpi extends RepoBaseJPA<IncidenciaIpi, Long> {
}
