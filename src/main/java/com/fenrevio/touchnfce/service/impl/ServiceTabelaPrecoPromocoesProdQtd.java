/*
 * Registers a transactional Spring service for TabelaPrecoPromocoesProdQtd entities keyed by Long,
 * with all behavior inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.touchnfce.repo.impl.RepoTabelaPrecoPromocoesProdQtd;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecoPromocoesProdQtd.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecoPromocoesProdQtd
        extends ServiceEntityAPI<TabelaPrecoPromocoesProdQtd, Long> {

    /**
     * The specialized repository is handed to the superclass, and with no getRepository override
     * it is used only through inherited methods.
     */
    public ServiceTabelaPrecoPromocoesProdQtd(
            RepoTabelaPrecoPromocoesProdQtd repository) {
        super(repository);
    }
}
