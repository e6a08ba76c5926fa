/*
 * Registers a transactional Spring service for TabelaPrecoPromocoesProd entities keyed by Long,
 * with all behavior inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesProd;
import com.fenrevio.touchnfce.repo.impl.RepoTabelaPrecoPromocoesProd;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecoPromocoesProd.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecoPromocoesProd
        extends ServiceEntityAPI<TabelaPrecoPromocoesProd, Long> {

    /**
     * The specialized repository is handed to the superclass, and with no getRepository override
     * it is used only through inherited methods.
     */
    public ServiceTabelaPrecoPromocoesProd(
            RepoTabelaPrecoPromocoesProd repository) {
        super(repository);
    }
}
