/*
 * Spring service for ClienteNFCeMeioPagamento entities keyed by Long, built on ServiceEntityAPI;
 * its class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ClienteNFCeMeioPagamento;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceClienteNFCeMeioPag extends ServiceEntityAPI<ClienteNFCeMeioPagamento, Long> {

    /**
     * The repository bean typed for ClienteNFCeMeioPagamento and Long is passed unchanged to the
     * superclass.
     */
    public ServiceClienteNFCeMeioPag(RepoBaseJPA<ClienteNFCeMeioPagamento, Long> repository) {
        super(repository);
    }

}
