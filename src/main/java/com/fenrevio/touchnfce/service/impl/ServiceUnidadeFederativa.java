/*
 * Registers a transactional Spring service for UnidadeFederativa entities keyed by Long, with all
 * behavior inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.UnidadeFederativa;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceUnidadeFederativa extends ServiceEntityAPI<UnidadeFederativa, Long> {

    public ServiceUnidadeFederativa(RepoBaseJPA<UnidadeFederativa, Long> repository) {
        super(repository);
    }


}
