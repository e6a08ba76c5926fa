/*
 * Spring service for DadosFiscaisUFNcmFCP entities keyed by Long, built on ServiceEntityAPI; its
 * class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.DadosFiscaisUFNcmFCP;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceDadosFiscaisUFNCMFCP extends ServiceEntityAPI<DadosFiscaisUFNcmFCP, Long> {

    /**
     * The repository bean typed for DadosFiscaisUFNcmFCP and Long is passed unchanged to the
     * superclass.
     */
    public ServiceDadosFiscaisUFNCMFCP(RepoBaseJPA<DadosFiscaisUFNcmFCP, Long> repository) {
        super(repository);
    }

}
