/*
 * Spring service for DiaSemana entities keyed by Long. It has no class-level @Transactional.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.DiaSemana;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;

@Service
public class ServiceDiaSemana extends ServiceEntityAPI<DiaSemana, Long> {

    /**
     * The repository is passed unchanged to the superclass.
     */
    public ServiceDiaSemana(RepoBaseJPA<DiaSemana, Long> repository) {
        super(repository);
    }

}
