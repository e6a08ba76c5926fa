/*
 * Registers a transactional Spring service for Transportador entities keyed by Long, adding
 * nothing to the behavior inherited from ServiceEntityAPI.
 */
package com.fenrevio.touchnfce.service.impl;

import com.fenrevio.touchnfce.model.Transportador;
import com.fenrevio.touchnfce.repo.RepoBaseJPA;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTransportador extends ServiceEntityAPI<Transportador, Long> {

    public ServiceTransportador(RepoBaseJPA<Transportador, Long> repository) {
        super(repository);
    }
}
