/*
 * Spring service for IncidenciaIcms entities keyed by Long, with no class-level @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.IncidenciaIcms;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaIcms extends ServiceEntityAPI<IncidenciaIcms, Long> {

    /**
     * The repository is passed unchanged to the superclass.
     */
    public ServiceIncidenciaIcms(RepoBaseJPA<IncidenciaIcms, Long> repository) {
        super(repository);
    }

}
