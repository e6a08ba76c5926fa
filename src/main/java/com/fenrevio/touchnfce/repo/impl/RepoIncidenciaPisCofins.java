/*
 * Spring Data repository for IncidenciaPisCofins entities keyed by Long, adding nothing beyond the
 * inherited RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.IncidenciaPisCofins;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoIncidenciaPisCofins extends RepoBaseJPA<IncidenciaPisCofins, Long> {
}
