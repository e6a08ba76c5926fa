/*
 * Spring service bean for Ncm entities with Long ids, using only the inherited ServiceEntityAPI
 * operations.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Ncm;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceNcm extends ServiceEntityAPI<Ncm, Long> {

    public ServiceNcm(RepoBaseJPA<Ncm, Long> repository) {
        super(repository);
    }


}
