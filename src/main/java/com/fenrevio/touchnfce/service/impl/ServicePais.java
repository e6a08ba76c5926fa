/*
 * Spring service bean for Pais (country) entities with Long ids. Class-level @Transactional runs
 * each public inherited operation in a Spring transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Pais;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServicePais extends ServiceEntityAPI<Pais, Long>{

    public ServicePais(RepoBaseJPA<Pais, Long> repository) {
        super(repository);
    }
}
