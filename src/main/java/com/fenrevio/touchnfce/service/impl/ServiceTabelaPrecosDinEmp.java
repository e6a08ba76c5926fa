/*
 * Registers a transactional Spring service for TabelaPrecosDinamicaEmp entities keyed by Long,
 * adding nothing to ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TabelaPrecosDinamicaEmp;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecosDinamicaEmp.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecosDinEmp
        extends ServiceEntityAPI<TabelaPrecosDinamicaEmp, Long> {

    /**
     * Takes the generic RepoBaseJPA type, so any repository bean for this entity fits, and no
     * narrowing cast is done.
     */
    public ServiceTabelaPrecosDinEmp(
            RepoBaseJPA<TabelaPrecosDinamicaEmp, Long> repository) {
        super(repository);
    }

}
