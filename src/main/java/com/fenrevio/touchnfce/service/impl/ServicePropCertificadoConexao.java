/*
 * Transactional Spring service that gives the generic entity operations of ServiceEntityAPI for
 * PropCertificadoConexao records with Long ids, using the repository passed to its constructor.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.PropCertificadoConexao;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServicePropCertificadoConexao extends ServiceEntityAPI<PropCertificadoConexao, Long> {

    public ServicePropCertificadoConexao(RepoBaseJPA<PropCertificadoConexao, Long> repository) {
        super(repository);
    }

}
