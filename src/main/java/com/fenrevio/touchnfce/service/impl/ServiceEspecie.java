/*
 * Spring service for Especie entities keyed by Long, built on ServiceEntityAPI; its class-level
 * @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Especie;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceEspecie extends ServiceEntityAPI<Especie, Long> {

    /**
     * The repository is passed unchanged to the superclass.
     */
    public ServiceEspecie(RepoBaseJPA<Especie, Long> repository) {
        super(repository);
    }
}
