/*
 * Transactional Spring service for TanqueCombustivel entities that adds no operations, only a
 * getRepository narrowed to RepoTanqueCombustivel.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TanqueCombustivel;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoTanqueCombustivel;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade TanqueCombustivel.
 *
 */
@Service
@Transactional
public class ServiceTanqueCombustivel
        extends ServiceEntityAPI<TanqueCombustivel, Long> {

    public ServiceTanqueCombustivel(
            RepoBaseJPA<TanqueCombustivel, Long> repository) {
        super(repository);
    }

    /**
     * Because the constructor accepts the generic type, this cast throws ClassCastException if the
     * injected repository is not a RepoTanqueCombustivel.
     */
    @Override
    public RepoTanqueCombustivel getRepository() {
        return (RepoTanqueCombustivel) super.getRepository();
    }
}
