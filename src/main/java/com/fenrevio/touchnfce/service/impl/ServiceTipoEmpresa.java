/*
 * Spring service for TipoEmpresa entities keyed by Long, with no class-level @Transactional and
 * nothing beyond ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.TipoEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEmpresa
        extends ServiceEntityAPI<TipoEmpresa, Long> {

    public ServiceTipoEmpresa(RepoBaseJPA<TipoEmpresa, Long> repository) {
        super(repository);
    }
}
