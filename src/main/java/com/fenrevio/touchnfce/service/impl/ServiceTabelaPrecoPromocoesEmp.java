/*
 * Registers a transactional Spring service for TabelaPrecoPromocoesEmp entities keyed by Long,
 * with all behavior inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TabelaPrecoPromocoesEmp;
import com.fenrevio.touchnfce.repo.impl.RepoTabelaPrecoPromocoesEmp;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TabelaPrecoPromocoesEmp.
 *
 */
@Service
@Transactional
public class ServiceTabelaPrecoPromocoesEmp
        extends ServiceEntityAPI<TabelaPrecoPromocoesEmp, Long> {

    /**
     * The specialized repository is handed to the superclass, and with no getRepository override
     * it is used only through inherited methods.
     */
    public ServiceTabelaPrecoPromocoesEmp(
            RepoTabelaPrecoPromocoesEmp repository) {
        super(repository);
    }
}
