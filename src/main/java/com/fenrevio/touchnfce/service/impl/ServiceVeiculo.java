/*
 * Spring transactional service for Veiculo entities keyed by Long that passes its JPA repository
 * to ServiceEntityAPI and narrows getRepository to RepoVeiculo, so callers reach that repository's
 * own methods without casting.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Veiculo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.repo.impl.RepoVeiculo;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceVeiculo extends ServiceEntityAPI<Veiculo, Long> {

    public ServiceVeiculo(RepoBaseJPA<Veiculo, Long> repository) {
        super(repository);
    }

    /**
     * The cast throws ClassCastException if the injected repository is not a RepoVeiculo.
     */
    @Override
    public RepoVeiculo getRepository() {
        return (RepoVeiculo) super.getRepository();
    }


}
