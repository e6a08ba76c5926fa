/*
 * Transactional Spring service for TipoAutomacaoPosto entities that adds no operations, only a
 * getRepository narrowed to RepoTipoAutomacaoPosto.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TipoAutomacaoPosto;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoTipoAutomacaoPosto;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TipoAutomacaoPosto.
 *
 */
@Service
@Transactional
public class ServiceTipoAutomacaoPosto
        extends ServiceEntityAPI<TipoAutomacaoPosto, Long> {

    public ServiceTipoAutomacaoPosto(
            RepoBaseJPA<TipoAutomacaoPosto, Long> repository) {
        super(repository);
    }

    /**
     * Because the constructor accepts the generic type, this cast throws ClassCastException if the
     * injected repository is not a RepoTipoAutomacaoPosto.
     */
    @Override
    public RepoTipoAutomacaoPosto getRepository() {
        return (RepoTipoAutomacaoPosto) super.getRepository();
    }
}
