/*
 * Gives data access to ClienteFichaFinanceiraAutorizados entities keyed by Long ids, adding
 * nothing beyond what RepoBaseJPA declares.
 */
package com.fenrevio.touchnfce.repo.impl;

import com.fenrevio.touchnfce.model.ClienteFichaFinanceiraAutorizados;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;

import org.springframework.stereotype.Repository;

@Repository
public interface RepoClienteFichaFinanceiraAutorizados
        extends RepoBaseJPA<ClienteFichaFinanceiraAutorizados, Long> {
}
