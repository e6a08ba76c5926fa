/*
 * Spring service for IncidenciaCbsIbs entities keyed by Long, with no class-level @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.IncidenciaCbsIbs;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaCbsIbs extends ServiceEntityAPI<IncidenciaCbsIbs, Long> {

    /**
     * The repository is passed unchanged to the superclass.
     */
    public ServiceIncidenciaCbsIbs(RepoBaseJPA<IncidenciaCbsIbs, Long> repository) {
        super(repository);
    }

}
