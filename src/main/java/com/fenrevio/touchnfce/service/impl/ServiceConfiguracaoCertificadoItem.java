/*
 * Spring service for ConfiguracaoCertificadoItem entities keyed by Long, built on
 * ServiceEntityAPI; its class-level @Transactional wraps each public call in a transaction.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.ConfiguracaoCertificadoItem;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceConfiguracaoCertificadoItem extends ServiceEntityAPI<ConfiguracaoCertificadoItem, Long> {

    /**
     * The repository bean typed for ConfiguracaoCertificadoItem and Long is passed unchanged to
     * the superclass.
     */
    public ServiceConfiguracaoCertificadoItem(RepoBaseJPA<ConfiguracaoCertificadoItem, Long> repository) {
        super(repository);
    }

}
