/*
 * Spring service for ClienteNFCe entities keyed by Long, built on ServiceEntityAPI; its
 * class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClienteNFCe;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceClienteNFCe extends ServiceEntityAPI<ClienteNFCe, Long> {

    /**
     * The repository bean typed for ClienteNFCe and Long is passed unchanged to the superclass.
     */
    public ServiceClienteNFCe(RepoBaseJPA<ClienteNFCe, Long> repository) {
        super(repository);
    }

}
