/*
 * Spring service bean that exposes the inherited ServiceEntityAPI operations for
 * IncidenciaPisCofins entities with Long keys, backed by the repository passed to the constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.IncidenciaPisCofins;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaPisCofins extends ServiceEntityAPI<IncidenciaPisCofins, Long> {

    public ServiceIncidenciaPisCofins(RepoBaseJPA<IncidenciaPisCofins, Long> repository) {
        super(repository);
    }

}
