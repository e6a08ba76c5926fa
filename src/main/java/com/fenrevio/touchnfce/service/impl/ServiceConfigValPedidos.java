/*
 * Spring service for ConfigValPedidos entities keyed by Long, built on ServiceEntityAPI; its
 * class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ConfigValPedidos;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceConfigValPedidos extends ServiceEntityAPI<ConfigValPedidos, Long> {

    /**
     * The repository bean typed for ConfigValPedidos and Long is passed unchanged to the
     * superclass.
     */
    public ServiceConfigValPedidos(RepoBaseJPA<ConfigValPedidos, Long> repository) {
        super(repository);
    }

}
