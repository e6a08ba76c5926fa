/*
 * Spring service for ClienteVeiculo entities keyed by Long; it narrows the inherited repository
 * accessor to RepoClienteVeiculo, so callers can reach that repository's own queries without
 * casting.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClienteVeiculo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoClienteVeiculo;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceClienteVeiculo extends ServiceEntityAPI<ClienteVeiculo, Long> {

    /**
     * The bean injected here must also be a RepoClienteVeiculo, or getRepository fails.
     */
    public ServiceClienteVeiculo(RepoBaseJPA<ClienteVeiculo, Long> repository) {
        super(repository);
    }

    /**
     * The covariant cast throws ClassCastException on any call if the injected repository is
     * another type.
     */
    @Override
    public RepoClienteVeiculo getRepository() {
        return (RepoClienteVeiculo) super.getRepository();
    }

}
