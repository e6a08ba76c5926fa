/*
 * Spring service for DadosFiscaisUF entities keyed by Long, built on ServiceEntityAPI; its
 * class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.DadosFiscaisUF;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDadosFiscaisUF extends ServiceEntityAPI<DadosFiscaisUF, Long> {

    /**
     * The repository bean typed for DadosFiscaisUF and Long is passed unchanged to the superclass.
     */
    public ServiceDadosFiscaisUF(RepoBaseJPA<DadosFiscaisUF, Long> repository) {
        super(repository);
    }

}
