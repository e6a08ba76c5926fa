/*
 * Provides SubEspecie entities with Long keys as a Spring service whose public methods run in
 * transactions, with all behavior inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.SubEspecie;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * Serviço para a entidade SubEspecie.
 *
 */
@Service
@Transactional
public class ServiceSubEspecie extends ServiceEntityAPI<SubEspecie, Long> {

    /**
     * Spring injects the generic repository here and it is passed straight to the superclass.
     */
    public ServiceSubEspecie(RepoBaseJPA<SubEspecie, Long> repository) {
        super(repository);
    }

}
