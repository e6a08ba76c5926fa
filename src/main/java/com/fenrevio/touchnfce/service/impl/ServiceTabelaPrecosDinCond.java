/*
 * Registers a transactional Spring service for TabelaPrecosDinamicaCond entities keyed by Long,
 * adding nothing to ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaCond;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecosDinamicaCond.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecosDinCond
        extends ServiceEntityAPI<TabelaPrecosDinamicaCond, Long> {

    /**
     * Takes the generic RepoBaseJPA type, so any repository bean for this entity fits, and no
     * narrowing cast is done.
     */
    public ServiceTabelaPrecosDinCond(
            RepoBaseJPA<TabelaPrecosDinamicaCond, Long> repository) {
        super(repository);
    }

}
