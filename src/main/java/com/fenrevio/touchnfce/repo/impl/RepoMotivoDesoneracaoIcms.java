/*
 * Spring Data repository for MotivoDesoneracaoIcms entities keyed by Long, adding nothing beyond
 * the RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.MotivoDesoneracaoIcms;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoMotivoDesoneracaoIcms extends RepoBaseJPA<MotivoDesoneracaoIcms, Long> {
}
