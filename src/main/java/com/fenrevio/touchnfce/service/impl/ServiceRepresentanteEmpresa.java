/*
 * Transactional Spring service that gives the generic entity operations of ServiceEntityAPI for
 * RepresentanteEmpresa records with Long ids.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.RepresentanteEmpresa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceRepresentanteEmpresa extends ServiceEntityAPI<RepresentanteEmpresa, Long> {

    public ServiceRepresentanteEmpresa(RepoBaseJPA<RepresentanteEmpresa, Long> repository) {
        super(repository);
    }

}
