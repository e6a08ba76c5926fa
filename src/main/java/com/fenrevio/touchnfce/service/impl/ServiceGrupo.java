/*
 * Spring service for Grupo entities keyed by Long, built on ServiceEntityAPI; its class-level
 * @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Grupo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceGrupo extends ServiceEntityAPI<Grupo, Long> {

    /**
     * The repository is passed unchanged to the superclass.
     */
    public ServiceGrupo(RepoBaseJPA<Grupo, Long> repository) {
        super(repository);
    }

}
