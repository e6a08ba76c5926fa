/*
 * Spring service for Cor entities keyed by Long. It has no class-level @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Cor;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceCor extends ServiceEntityAPI<Cor, Long> {

    /**
     * The repository is passed unchanged to the superclass.
     */
    public ServiceCor(RepoBaseJPA<Cor, Long> repository) {
        super(repository);
    }

}
