/*
 * Spring Data repository for ServidorSincronizacao entities keyed by Long, adding nothing beyond
 * RepoBaseJPA.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ServidorSincronizacao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoServidorSincronizacao extends RepoBaseJPA<ServidorSincronizacao, Long> {

}
