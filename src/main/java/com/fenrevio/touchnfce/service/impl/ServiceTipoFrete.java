/*
 * Spring service for TipoFrete entities keyed by Long, with no class-level @Transactional and no
 * methods beyond those inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TipoFrete;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

/**
 *
 * Serviço para a entidade TipoFrete.
 *
 */
@Service
public class ServiceTipoFrete
        extends ServiceEntityAPI<TipoFrete, Long> {

    public ServiceTipoFrete(RepoBaseJPA<TipoFrete, Long> repository) {
        super(repository);
    }


}
