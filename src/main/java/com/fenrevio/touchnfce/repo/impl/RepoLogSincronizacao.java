/*
 * Spring Data repository for LogSincronizacao entities keyed by Long, with only the inherited
 * RepoBaseJPA operations.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.LogSincronizacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoLogSincronizacao extends RepoBaseJPA<LogSincronizacao, Long> {
}
