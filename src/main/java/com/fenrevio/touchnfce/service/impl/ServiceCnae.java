/*
 * Spring service for CNAE entities keyed by Long. Unlike most of its siblings, it has no
 * class-level @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.CNAE;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceCnae extends ServiceEntityAPI<CNAE, Long> {

    /**
     * The repository is passed unchanged to the superclass.
     */
    public ServiceCnae(RepoBaseJPA<CNAE, Long> repository) {
        super(repository);
    }

}
