/*
 * Spring service bean that gives IncidenciaIpi entities, keyed by Long, the generic operations of
 * ServiceEntityAPI over the injected repository, and adds nothing.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.IncidenciaIpi;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaIpi extends ServiceEntityAPI<IncidenciaIpi, Long> {

    public ServiceIncidenciaIpi(RepoBaseJPA<IncidenciaIpi, Long> repository) {
        super(repository);
    }

}
