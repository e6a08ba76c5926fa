/*
 * Spring service for ConfigValPedidosItem entities keyed by Long, built on ServiceEntityAPI; its
 * class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ConfigValPedidosItem;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceConfigValPedidosItem extends ServiceEntityAPI<ConfigValPedidosItem, Long> {

    /**
     * The repository bean typed for ConfigValPedidosItem and Long is passed unchanged to the
     * superclass.
     */
    public ServiceConfigValPedidosItem(RepoBaseJPA<ConfigValPedidosItem, Long> repository) {
        super(repository);
    }

}
