/*
 * Spring service bean for UnidadeMedida entities keyed by Long, which hands the injected JPA
 * repository to ServiceEntityAPI and adds nothing else.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.UnidadeMedida;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeMedida extends ServiceEntityAPI<UnidadeMedida, Long> {

    public ServiceUnidadeMedida(RepoBaseJPA<UnidadeMedida, Long> repository) {
        super(repository);
    }
}
