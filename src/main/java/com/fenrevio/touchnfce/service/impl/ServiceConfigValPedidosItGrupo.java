/*
 * Spring service for ConfigValPedidosItGrupo entities keyed by Long, built on ServiceEntityAPI;
 * its class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ConfigValPedidosItGrupo;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceConfigValPedidosItGrupo extends ServiceEntityAPI<ConfigValPedidosItGrupo, Long> {

    /**
     * The repository bean typed for ConfigValPedidosItGrupo and Long is passed unchanged to the
     * superclass.
     */
    public ServiceConfigValPedidosItGrupo(RepoBaseJPA<ConfigValPedidosItGrupo, Long> repository) {
        super(repository);
    }

}
