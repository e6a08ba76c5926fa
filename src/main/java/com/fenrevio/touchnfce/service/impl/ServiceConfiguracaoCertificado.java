/*
 * Spring service for ConfiguracaoCertificado entities keyed by Long, built on ServiceEntityAPI;
 * its class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ConfiguracaoCertificado;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceConfiguracaoCertificado extends ServiceEntityAPI<ConfiguracaoCertificado, Long> {

    /**
     * The repository bean typed for ConfiguracaoCertificado and Long is passed unchanged to the
     * superclass.
     */
    public ServiceConfiguracaoCertificado(RepoBaseJPA<ConfiguracaoCertificado, Long> repository) {
        super(repository);
    }

}
